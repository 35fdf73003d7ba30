/*
 * Fetches SIP account details (server, code, password) from an HTTP gateway and hands them to a
 * SipInfoCallback. Both requestSipInfo overloads funnel into startRequest, which validates input
 * and issues a signed GET through HttpManager. It keeps the returned Future in mTask so only one
 * request runs at a time. The result arrives on the main thread, clears mTask and is turned by
 * parseResponse into an onSuccess or onFailure call; onDestroy cancels a pending request.
 */
package com.valletra.sdk.api;

import android.text.TextUtils;
import android.util.Log;

import com.valletra.sdk.api.listener.SipInfoCallback;
import com.valletra.sdk.api.net.BaseResponse;
import com.valletra.sdk.api.net.HttpManager;
import com.valletra.sdk.api.net.ResponseBean;
import com.valletra.sdk.api.utils.ApiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class SipApi {

    public static final String TAG = "SipApi";

    private static final String URL_TEST = "https://api-stg.sip-gateway.example:1443/open/sip-gateway/apps/get_app_sip_info";
    private static final String URL_PRODUCT = "https://api.sip-gateway.example:1443/open/sip-gateway/apps/get_app_sip_info";
    private static final String URL_DEV = "https://api-dev.sip-gateway.example:1443/open/sip-gateway/apps/get_app_sip_info";

    private SipApi() {
    }

    private static class Factory {
        public static final SipApi sipApi = new SipApi();
    }

    public static SipApi getInstance() {
        return Factory.sipApi;
    }

    /**
     * Future of the in-flight request: set in startRequest, cleared when its result is delivered,
     * and used to reject overlapping requests and to cancel on destroy.
     */
    private Future<?> mTask;


    /**
     * 请求sip配置信息
     *
     * @param env       环境类型 0：正式环境； 1:开发环境; 2:测试环境
     * @param userId    用户id，当前应用用户唯一标识
     * @param userName  用户姓名
     * @param appKey    分配的平台key
     * @param appSecret 分配的平台的secret
     * @param callback  请求回调
     */
    public void requestSipInfo(int env, String userId, String userName, String appKey, String appSecret, SipInfoCallback callback) {
        String url;
        // Only 1 and 2 pick dev and test; any other value, e.g. 0 or 5, falls to production.
        switch (env) {
            case 1:
                //开发环境
                url = URL_DEV;
                break;
            case 2:
                //测试环境
                url = URL_TEST;
                break;
            default:
                //生产环境
                url = URL_PRODUCT;
                break;
        }
        startRequest(url, userId, userName, appKey, appSecret, callback);
    }

    /**
     * 请求sip配置信息
     *
     * @param url       接口地址
     * @param userId    用户id，当前应用用户唯一标识
     * @param userName  用户姓名
     * @param appKey    分配的平台key
     * @param appSecret 分配的平台的secret
     * @param callback  请求回调
     */
    public void requestSipInfo(String url, String userId, String userName, String appKey, String appSecret, SipInfoCallback callback) {
        startRequest(url, userId, userName, appKey, appSecret, callback);
    }

    /**
     * 请求sip配置信息
     *
     * @param url       接口地址
     * @param userId    用户id，当前应用用户唯一标识
     * @param userName  用户姓名
     * @param appKey    分配的平台key
     * @param appSecret 分配的平台的secret
     * @param callback  请求回调
     */
    private void startRequest(String url, String userId, String userName, String appKey, String appSecret, SipInfoCallback callback) {
        if (null == callback) {
            return;
        }

        String errorMsg = ApiUtils.isParamsValid(userId, appKey, appSecret, callback);
        if (!TextUtils.isEmpty(errorMsg)) {
            Log.e(TAG, errorMsg);
            callback.onFailure(-1, errorMsg);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "参数url不能为空");
            callback.onFailure(-1, "参数url不能为空");
            return;
        }

        // While a request is in flight this call returns without touching the callback, so the
        // caller never hears about it; a finished or cancelled Future passes because isDone is
        // then true.
        if (null != mTask && !mTask.isDone()) {
            Log.e(TAG, "请等待上一次网络请求结果");
            return;
        }
        // Removes one trailing slash so the query follows the path directly, e.g.
        // ".../get_app_sip_info/" becomes ".../get_app_sip_info?userId=...".
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        // rawUrl is signed and finalUrl is requested; they differ only in how userName is encoded,
        // e.g. "a b" appears as "a b" in rawUrl and "a+b" in finalUrl, while userId is appended as
        // is in both.
        String rawUrl, finalUrl;
        if (TextUtils.isEmpty(userName)) {
            finalUrl = rawUrl = url + "?userId=" + userId;
        } else {
            try {
                finalUrl = url + "?userId=" + userId + "&userName=" + URLEncoder.encode(userName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If encoding fails the request goes to the bare url with no query, while rawUrl
                // still carries both parameters.
                finalUrl = url;
            }
            rawUrl = url + "?userId=" + userId + "&userName=" + userName;
        }
        mTask = HttpManager.getInstance().getAcrossGateway(rawUrl, finalUrl, appKey, appSecret, new BaseResponse() {
            @Override
            public void onResult(ResponseBean bean) {
                // Runs on the main thread via HttpManager's handler; clearing first lets the
                // callback start a new request at once.
                mTask = null;
                parseResponse(callback, bean);
            }
        });
    }

    /**
     * 解析响应
     *
     * @param callback 请求监听
     * @param bean     响应数据
     */
    private void parseResponse(SipInfoCallback callback, ResponseBean bean) {
        // bean.success means HTTP 200 only; the JSON "success" flag then picks the data fields or
        // the server's code and msg, with -1 when code is absent.
        if (bean.success) {
            try {
                JSONObject rootJson = new JSONObject(bean.responseBody);
                boolean success = rootJson.optBoolean("success");
                if (success) {
                    JSONObject dataJson = rootJson.optJSONObject("data");
                    callback.onSuccess(dataJson.optString("sipServer"), dataJson.optString("sipCode")
                            , dataJson.optString("password"));
                } else {
                    callback.onFailure(rootJson.optInt("code", -1), rootJson.optString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailure(bean.code, bean.message);
            }
        } else {
            callback.onFailure(bean.code, bean.message);
        }
    }

    /**
     * destroy
     */
    public void onDestroy() {
        // Cancelling makes isDone true, so a later startRequest proceeds even though mTask is not
        // cleared.
        if (null != mTask && !mTask.isDone()) {
            mTask.cancel(true);
        }
    }

}
