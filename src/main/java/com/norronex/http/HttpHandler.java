/*
 * Receives each response body as text, parses it into responseCls, and calls handlerSuc or
 * handlerFail. By default both callbacks forward to the HttpSensitiveable sensor, if one is set.
 * HttpExcutor.checkParam sets requestId and requestKey before sending. onSuccess and onFailure
 * both clear that key in HttpExcutor, which lets an identical request go out again.
 */
package com.norronex.http;

import com.google.gson.Gson;
import com.norronex.util.LogUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Parses each body with Gson into responseCls. That class must yield a
 * com.norronex.http.response.Response, or the cast in onSuccess throws.
 */
public abstract class HttpHandler<Response> extends TextHttpResponseHandler {

    public static final String TAG = "HttpHandler";

    public interface HttpSensitiveable {
        /**
         * @param requestId 由调用者定义
         */
        void onHttpSuc(int statusCode, int requestId, Object responseData);

        void onHttpFail(int statusCode, int requestId, String data);
    }

    protected int requestId;
    protected Class responseCls;
    /**
     * One Gson instance is shared by all handlers.
     */
    private static Gson gson = new Gson();
    HttpSensitiveable httpSensor;
    private String requestKey;

    public HttpHandler(Class cls, HttpSensitiveable sensor) {
        super(HttpExcutor.CHARSET);
        httpSensor = sensor;
        responseCls = cls;
    }

    void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String data, Throwable throwable) {
        // A null failure body is replaced with a timeout-retry message, so handlerFail always
        // receives non-null text.
        String message = data != null ? data : "连接超时,请重试~";
        LogUtil.e(TAG, "异常：" + message);
        handlerFail(statusCode, requestId, message);

        HttpExcutor.getInstance().removedRequestKey(requestKey);

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String data) {
        // The key is cleared before parsing, so a parse failure still frees the request.
        HttpExcutor.getInstance().removedRequestKey(requestKey);
        Object response = null;
        try {
            response = gson.fromJson(data, responseCls);
            showLog(data);
        } catch (Exception e) {
            // Status 0 is passed with 1001 in the requestId slot, and response stays null, so no
            // further callback follows.
            handlerFail(0, 1001, "服务端数据格式有误，json错误");
            e.printStackTrace();
        }
        if (response != null) {
            // A body whose code is non-zero reaches handlerFail as the raw JSON string, not as the
            // parsed object.
            if (((com.norronex.http.response.Response) response).getCode() == 0) {
                handlerSuc(statusCode, requestId, response);
            } else {
                handlerFail(statusCode, requestId, data);
            }

        }
    }

    private void showLog(String data) {
        String msg = "";
        // Only bodies framed by {} or [] are pretty-printed after unicode decoding; any other body
        // logs an empty message.
        if ((data.startsWith("{") && data.endsWith("}")) || (data.startsWith("[") && data.endsWith("]"))) {
            msg = HttpLoggingInterceptorZYT.formatJson(HttpLoggingInterceptorZYT.decodeUnicode(data));
        }
        LogUtil.d(TAG, "服务端返回：" + msg);
    }

    protected void handlerFail(int statusCode, int requestId, String data) {
        if (httpSensor != null) {
            httpSensor.onHttpFail(statusCode, requestId, data);
        }
    }

    protected void handlerSuc(int statusCode, int requestId, Object response) {
        if (httpSensor != null) {
            httpSensor.onHttpSuc(statusCode, requestId, response);
        }
    }

}
