/*
 * Sends GET, POST, PUT, PATCH and DELETE requests through one shared AsyncHttpClient and passes
 * each result to an HttpHandler. Every method builds the URL by prefixing
 * HttpApiConfig.getServerHost() to a path, then calls checkParam. checkParam refuses the call when
 * no network is active, or when the same param text and request id were sent less than TIMEOUT ms
 * earlier. An accepted request is stamped in requestIdsMap and its key is handed to the handler,
 * which clears it through removedRequestKey when a response or failure arrives. cancel clears all
 * stamps at once. JSON params are sent as a UTF-8 StringEntity typed application/json, and form
 * params through the param's own conversion.
 */
package com.norronex.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norronex.AppInstance;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.BaseParam;
import com.norronex.http.param.BasePostFormParam;
import com.norronex.http.param.BasePostJsonParam;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

@Deprecated
public class HttpExcutor {

    public static final String TAG = "HttpExcutor";
    private AsyncHttpClient httpClient;
    /**
     * Maps each request key to its send time in ms. A key blocks repeats only while it is younger
     * than TIMEOUT.
     */
    private Map<String, Long> requestIdsMap;

    public static final String CHARSET = "UTF-8";
    /**
     * This value sets the client timeout and is also the window in which checkParam rejects a
     * repeated request key.
     */
    public static final int TIMEOUT = 44000;
    public static final boolean GZIP = true;

    private HttpExcutor() {
        // Test builds limit the client to one retry with a 2000 ms retry timeout.
        boolean isTest = AppInstance.getInstance().isTest();

        httpClient = new AsyncHttpClient();
        httpClient.setTimeout(TIMEOUT);
        if (isTest) {
            httpClient.setMaxRetriesAndTimeout(1, 2000);
        }
        httpClient.setUserAgent(HttpConstant.USER_AGENT);

        requestIdsMap = new HashMap<>();
    }

    @Deprecated
    public static HttpExcutor getInstance() {
        // The instance is created on first access to the holder class, and JVM class
        // initialization makes that creation thread-safe.
        return InstaceWrapper.instance;
    }

    public void post(Context context, String appendUrl, BasePostFormParam param, HttpHandler handler) {
        // When checkParam returns false nothing is sent, and the handler may already have been
        // told why.
        if (checkParam(param, handler)) {

            String realUrl = HttpApiConfig.getServerHost() + appendUrl;
            // The text is only logged here, because the body comes from toRequestParam.
            String paramsText = param.toString();

            LogUtil.d(TAG, realUrl);
            LogUtil.d(TAG, paramsText);
            httpClient.post(context, realUrl, param.getHeaders(), param.toRequestParam(), null, handler);
        }
    }

    public void post(Context context, String appendUrl, BasePostJsonParam param, HttpHandler handler) {
        if (checkParam(param, handler)) {

            String realUrl = HttpApiConfig.getServerHost() + appendUrl;
            String paramsText = param.toString();

            LogUtil.d(TAG, realUrl);
            LogUtil.d(TAG, paramsText);

            StringEntity entity = null;
            try {
                // If the charset is rejected, the handler gets status 0, id 0 and a
                // parameter-format message. The stamp that checkParam recorded is not removed on
                // this path.
                entity = new StringEntity(paramsText, CHARSET);
                // The content type is set on the entity and also passed explicitly to the client.
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                httpClient.post(context, realUrl, param.getHeaders(), entity,
                        "application/json", handler);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
                handler.handlerFail(0, 0, "参数格式不对");
                return;
            }
        }
    }

    public void put(Context context, String appendUrl, BasePostJsonParam param, HttpHandler handler) {
        if (checkParam(param, handler)) {

            String realUrl = HttpApiConfig.getServerHost() + appendUrl;
            String paramsText = param.toString();

            LogUtil.d(TAG, realUrl);
            LogUtil.d(TAG, paramsText);

            StringEntity entity = null;
            try {
                entity = new StringEntity(paramsText, CHARSET);
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                httpClient.put(context, realUrl, param.getHeaders(), entity,
                        "application/json", handler);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
                handler.handlerFail(0, 0, "参数格式不对");
                return;
            }
        }
    }

    public void put(Context context, String appendUrl, BasePostFormParam param, HttpHandler handler) {
        if (checkParam(param, handler)) {

            String realUrl = HttpApiConfig.getServerHost() + appendUrl;
            String paramsText = param.toString();

            LogUtil.d(TAG, realUrl);
            LogUtil.d(TAG, paramsText);

            // Form PUT and PATCH send toHttpEntity(), whereas form POST and DELETE send
            // toRequestParam().
            httpClient.put(context, realUrl, param.getHeaders(), param.toHttpEntity(),
                    null, handler);
        }
    }

    public void patch(Context context, String appendUrl, BasePostJsonParam param, HttpHandler handler) {
        if (checkParam(param, handler)) {

            String realUrl = HttpApiConfig.getServerHost() + appendUrl;
            String paramsText = param.toString();

            LogUtil.d(TAG, realUrl);
            LogUtil.d(TAG, paramsText);

            StringEntity entity = null;
            try {
                entity = new StringEntity(paramsText, CHARSET);
                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                httpClient.patch(context, realUrl, param.getHeaders(), entity,
                        "application/json", handler);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
                handler.handlerFail(0, 0, "参数格式不对");
                return;
            }
        }
    }

    public void patch(Context context, String appendUrl, BasePostFormParam param, HttpHandler handler) {
        if (checkParam(param, handler)) {

            String realUrl = HttpApiConfig.getServerHost() + appendUrl;
            String paramsText = param.toString();

            LogUtil.d(TAG, realUrl);
            LogUtil.d(TAG, paramsText);

            httpClient.patch(context, realUrl, param.getHeaders(), param.toHttpEntity(),
                    null, handler);
        }
    }

    public void delete(Context context, String appendUrl, BasePostFormParam param, HttpHandler handler) {
        if (checkParam(param, handler)) {

            String realUrl = HttpApiConfig.getServerHost() + appendUrl;
            String paramsText = param.toString();
            
             LogUtil.e(TAG, realUrl);

            LogUtil.d(TAG, paramsText);
            httpClient.delete(context, realUrl, param.getHeaders(), param.toRequestParam(), handler);
        }
    }

    public void get(Context context, BaseGetParam param, HttpHandler handler) {
        get(HttpApiConfig.getServerHost() + param.toString(), context, param, handler);
    }

    /**
     * Callers supply a complete URL, so any query must already be in realUrl, since no
     * RequestParams are passed.
     */
    public void get(String realUrl, Context context, BaseGetParam param, HttpHandler handler) {
        if (checkParam(param, handler)) {
            LogUtil.d(TAG, realUrl);
            httpClient.get(context, realUrl, param.getHeaders(), null, handler);
        }
    }

    /**
     * Every stamp is cleared, not only those from this context. Then the context's pending
     * requests are cancelled with interruption allowed.
     */
    public void cancel(Context context) {
        requestIdsMap.clear();
        httpClient.cancelRequests(context, true);
    }

    // Rejects the same request (params + id) while an earlier one is still within the timeout; id GET_BADGES_ID is exempt.
    private boolean checkParam(BaseParam param, HttpHandler handler) {

        // Status 1004 is reported for a missing network before any duplicate check runs.
        if (!isThereInternetConnection()) {
            if (handler != null) {
                handler.handlerFail(1004, param.getRequestId(), "连接失败,请确保手机网络可用");
            }
            return false;
        }
        // Example: param text "a=1" with request id 7 gives the key "a=17".
        String requestKey = param.toString() + param.getRequestId();
        Long preValue = requestIdsMap.get(requestKey);
        long currentTime = System.currentTimeMillis();
        // Example: a key stamped at 0 ms and sent again at 30000 ms is refused, because 30000 <
        // 44000. At 44000 ms it passes and is re-stamped. Only test builds tell the handler about
        // a refusal; other builds just log it.
        if (param.getRequestId() != HttpApiConfig.GET_BADGES_ID && preValue != null && currentTime - preValue < TIMEOUT) {
            if (handler != null) {
                if (AppInstance.getInstance().isTest()) {
                    handler.handlerFail(1003, param.getRequestId(), "重复访问");
                }
                LogUtil.e("重复访问" + requestKey);
            }
            return false;
        }
        // The handler keeps the key so it can clear this stamp when it finishes. It keeps the id
        // so it can echo it in callbacks.
        requestIdsMap.put(requestKey, currentTime);
        if (handler != null) {
            handler.setRequestKey(requestKey);
            handler.setRequestId(param.getRequestId());
        }

        return true;

    }

    /**
     * Check if there is any connectivity
     */
    private boolean isThereInternetConnection() {
        // The application instance serves as the Context. getActiveNetworkInfo returns null when
        // no network is active.
        ConnectivityManager connManager = (ConnectivityManager)AppInstance.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return networkInfo != null && (networkInfo.isConnectedOrConnecting());
    }

    private StringEntity checkAndGetEntity(String content, HttpHandler handler) {
        StringEntity entity = null;
        try {
            entity = getEntity(content);
        } catch (Exception e) {
            return null;
        }

        return entity;
    }

    private Header[] getHeaders() {
        Header[] headers = {
                new BasicHeader("Accept-Encoding", "gzip, deflate")
        };
        return headers;
    }

    private StringEntity getEntity(String content) throws Exception {
        content = URLEncoder.encode(content, CHARSET);
        StringEntity entity = new StringEntity(content, CHARSET);
        entity.setContentEncoding(new BasicHeader("Content-Encoding", CHARSET));
        entity.setContentType(new BasicHeader("Content-Type", "application/json;charset=" + CHARSET));
        return entity;
    }

    /**
     * HttpHandler calls this on success and on failure, so an identical request can be sent again
     * right away.
     */
    void  removedRequestKey(String requstKey) {
         requestIdsMap.remove(requstKey);
    }


    static class InstaceWrapper {
        private static HttpExcutor instance = new HttpExcutor();
    }
}
