/*
 * Runs signed or plain HTTP GET and POST requests on a five-thread pool and delivers results on
 * the Android main thread. postAcrossGateway and getAcrossGateway build signature headers with
 * ApiAuthUtils and pass them to post or get, which return the pool's Future. Each worker opens an
 * HttpURLConnection, reads the whole body and packs a ResponseBean. When a callback is given, it
 * sends a Message to mHandler carrying the callback as obj and the bean in a Bundle, and the
 * handler calls onResult on the main looper.
 */
package com.valletra.sdk.api.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valletra.sdk.api.utils.ApiAuthUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public enum HttpManager {
    /**
     * Enum singleton: the JVM creates INSTANCE once, and with it the pool and the handler.
     */
    INSTANCE;

    private static final String TAG = "SdkHttp";
    /**
     * Fixed pool of five threads; a sixth concurrent request waits in the pool's queue until a
     * thread frees up.
     */
    private final ExecutorService mService;
    private static final String KEY_RESPONSE = "response";

    /**
     * Bound to the main looper, so every onResult runs on the UI thread whichever worker produced
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj carries the callback and the Bundle carries the bean; a message with anything
            // else in obj, or without a bean, is ignored.
            if (msg.obj instanceof BaseResponse) {
                ResponseBean bean = (ResponseBean) msg.getData().getSerializable(KEY_RESPONSE);
                if (null != bean) {
                    ((BaseResponse) msg.obj).onResult(bean);
                }
            }
        }
    };

    HttpManager() {
        int count = 5;
        mService = Executors.newFixedThreadPool(count);
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * 跨网关请求
     *
     * @param url         请求地址
     * @param body        请求body
     * @param appKey      分配的平台的key
     * @param appSecret   分配的平台密钥
     * @param baseResponse post请求回调
     */
    public Future<?> postAcrossGateway(String url, String appKey, String appSecret, String body, BaseResponse baseResponse) {

        // Only a non-empty body gets signature headers; an empty body, or a signing exception,
        // sends the POST with a null header map, which post treats as no headers. Parameter order
        // here is url, key, secret, body, unlike post's.
        Map<String, String> headerMap = null;
        if (!TextUtils.isEmpty(body)) {
            String httpMethod = "POST";
            try {
                headerMap = ApiAuthUtils.getSignHeaders(httpMethod, url, appKey,
                        appSecret, body, "application/json");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return post(url, headerMap, body, baseResponse);
    }

    /**
     * 跨网关请求
     *
     * @param rawUrl      签名url
     * @param url         请求地址
     * @param appKey      分配的平台的key
     * @param appSecret   分配的平台密钥
     * @param baseResponse get请求回调
     */
    public Future<?> getAcrossGateway(String rawUrl, String url, String appKey, String appSecret, BaseResponse baseResponse) {

        // The signature is computed over rawUrl with an empty body, while the request goes to url,
        // so both must name the same resource (SipApi passes the unencoded and encoded forms). A
        // signing failure is only printed and the GET goes out without headers.
        Map<String, String> headerMap = null;
        try {
            String httpMethod = "GET";
            headerMap = ApiAuthUtils.getSignHeaders(httpMethod, rawUrl, appKey,
                    appSecret, "", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return get(url, headerMap, baseResponse);
    }

    /**
     * get请求
     *
     * @param url          请求地址
     * @param headerMap    请求头参数
     * @param baseResponse get请求回调
     */
    public Future<?> get(final String url, final Map<String, String> headerMap, final BaseResponse baseResponse) {
        // The returned Future only allows checking completion or cancelling; the result itself
        // travels solely through baseResponse.
        return mService.submit(new Runnable() {
            @Override
            public void run() {
                ResponseBean bean;
                try {
                    //new一个URL对象
                    URL postUrl = new URL(url);
                    //打开一个HttpURLConnection连接
                    HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
                    //设置请求方式
                    connection.setRequestMethod("GET");
                    //设置连接超时时间
                    connection.setConnectTimeout(5000);
                    //设置读取超时时间
                    connection.setReadTimeout(5000);

                    //添加请求头
                    if (null != headerMap && !headerMap.isEmpty()) {
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            // Entries with a null key are skipped.
                            if (null != entry.getKey()) {
                                connection.addRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                    //开始连接
                    connection.connect();
                    //获取响应状态码
                    int responseCode = connection.getResponseCode();
                    //通过responseCode判断是否成功
                    String responseBody;
                    try {
                        // Only HTTP 200 reads the input stream; any other status, including 201 or
                        // 204, reads the error stream and yields success false. If getErrorStream
                        // returns null, the InputStreamReader constructor throws and the outer
                        // catch reports code -1.
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                                responseCode == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream(),
                                StandardCharsets.UTF_8))) {
                            StringBuilder builder = new StringBuilder();
                            String line;
                            // readLine drops line terminators, so the lines of a multi-line body
                            // are joined with no separator.
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            responseBody = builder.toString();
                        }
                    } finally {
                        // disconnect runs once the reader is closed, and also when reading throws.
                        connection.disconnect();
                    }
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        bean = new ResponseBean(true, responseCode, responseBody, "");
                    } else {
                        // For a failure status the body is copied into message too, so SipApi's
                        // onFailure receives the server's error body as its text.
                        bean = new ResponseBean(false, responseCode, responseBody, responseBody);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    // On any exception code is -1, the body is empty and message may be null,
                    // which is why the log wraps it in String.valueOf.
                    bean = new ResponseBean(false, -1, "", e.getMessage());
                }
                // Without a callback the request still runs, but its result is dropped.
                if (null != baseResponse) {
                    Message message = Message.obtain();
                    message.obj = baseResponse;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(KEY_RESPONSE, bean);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * post请求
     *
     * @param url          请求地址
     * @param headerMap    请求头参数
     * @param jsonBody     json数据（放在请求重的参数）
     * @param baseResponse post请求回调
     */
    public Future<?> post(final String url, final Map<String, String> headerMap, final String jsonBody, final BaseResponse baseResponse) {
        return mService.submit(new Runnable() {
            @Override
            public void run() {
                ResponseBean bean;
                try {
                    //new一个URL对象
                    URL postUrl = new URL(url);
                    //打开一个HttpURLConnection连接
                    HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
                    //设置请求方式
                    connection.setRequestMethod("POST");
                    //设置是否从connection输入，默认true
                    connection.setDoInput(true);
                    //设置是否向connection输出
                    connection.setDoOutput(true);
                    //设置连接超时时间
                    connection.setConnectTimeout(5000);
                    //设置读取超时时间
                    connection.setReadTimeout(5000);

                    //添加请求头
                    connection.addRequestProperty("Accept", "application/json");
                    if (null != headerMap && !headerMap.isEmpty()) {
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            if (null != entry.getKey()) {
                                connection.addRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                    // A null or empty body writes nothing; getting the output stream opens the
                    // connection, and getResponseCode does so otherwise, so no explicit connect
                    // call is needed.
                    if (!TextUtils.isEmpty(jsonBody)) {
                        try (PrintWriter writer = new PrintWriter(connection.getOutputStream())) {
                            writer.write(jsonBody);
                            writer.flush();
                        }
                    }

                    //开始连接
                    //通过responseCode判断是否成功
                    int responseCode = connection.getResponseCode();
                    String responseBody;// 获取JSON
                    try {
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                                responseCode == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream(),
                                StandardCharsets.UTF_8))) {
                            StringBuilder builder = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            responseBody = builder.toString();
                        }
                    } finally {
                        connection.disconnect();
                    }

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        bean = new ResponseBean(true, responseCode, responseBody, "");
                    } else {
                        bean = new ResponseBean(false, responseCode, responseBody, responseBody);
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    bean = new ResponseBean(false, -1, "", e.getMessage());
                }
                if (null != baseResponse) {
                    Message message = Message.obtain();
                    message.obj = baseResponse;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(KEY_RESPONSE, bean);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    //设置默认SSLSocketFactory，证书校验交给系统默认的信任管理器
    private void trustAllHosts() {
        // Builds a TLS context whose trust manager forwards client and server checks to the
        // platform default manager, logging each call. Any setup failure is only printed and
        // leaves the default factory unchanged.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Casts the first manager returned for the default algorithm; if it is not an
            // X509TrustManager the cast throws and lands in the catch.
            final X509TrustManager systemManager = (X509TrustManager) factory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return systemManager.getAcceptedIssuers();
                }

                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    Log.i(TAG, "checkClientTrusted");
                    systemManager.checkClientTrusted(certs, authType);
                }

                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    Log.i(TAG, "checkServerTrusted");
                    systemManager.checkServerTrusted(certs, authType);
                }
            }};
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // Sets a static default, so it affects every HttpsURLConnection created afterwards in
            // the process, not only this manager's.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
