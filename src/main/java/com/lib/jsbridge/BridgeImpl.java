/*
 * Native handlers that JavaScript calls reach. Each takes the WebView, a JSON parameter string and
 * a CallBackJS. Most answer at once by passing a JSON CallBack2JSData through the callback.
 * getPrivateUrl instead parks the callback in a static map under a request code and hands the code
 * and parameter to the app through a local broadcast; whoever handles that broadcast later fetches
 * the callback once with getCallback. isMethodExist checks JSBridge's exposed-method table to tell
 * JS whether a method name is available.
 */
package com.lib.jsbridge;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BridgeImpl implements IBridge {
    /**
     * Holds one pending callback per request code, so a second put for the same code replaces the
     * first and only the latest caller gets the answer.
     */
    private static Map<Integer, CallBackJS> callbackCache = new HashMap<>();
    /**
     * Action of the local broadcast; receivers must register for this exact string to get the
     * request code and param.
     */
    public static String fliterTAG = "MY.intent.action.JSCallNative.Broadcast";

    /**
     * Removes the entry as it reads it, so each stored callback can be taken only once; a repeated
     * call or an unknown id returns null.
     */
    public static CallBackJS getCallback(Integer id) {
        CallBackJS cb = callbackCache.get(id);
        callbackCache.remove(id);
        return cb;
    }

    //通过广播把请求码和参数交给原生处理
    private static void callNewActForResult(WebView webView, int requestCode, String param) {
        Intent intent = new Intent();
        intent.setAction(fliterTAG);
        // The package comes from the WebView's own context, and delivery goes through
        // LocalBroadcastManager, which stays inside the app process.
        intent.setPackage(webView.getContext().getPackageName());
        intent.putExtra("code", requestCode);
        intent.putExtra("param", param);

        LocalBroadcastManager.getInstance(webView.getContext()).sendBroadcast(intent);
    }

    /**
     * 获取私有图片地址
     *
     * @param webView
     * @param param
     * @param callBackJS
     */
    public static void getPrivateUrl(WebView webView, String param, CallBackJS callBackJS) {
        // The callback is stored before the broadcast goes out, so the handler for code 100 can
        // find it through getCallback.
        callbackCache.put(BaseWebRequestCode.GET_NOTICE_IMG_REQUEST_CODE, callBackJS);
        callNewActForResult(webView, BaseWebRequestCode.GET_NOTICE_IMG_REQUEST_CODE, param);
    }

    /**
     * 判断本地是否有参数里面的方法
     *
     * @param webView
     * @param param
     * @param callBackJS 通过回调将标准协议数据告诉给JS
     */
    public static void isMethodExist(WebView webView, String param, CallBackJS callBackJS) {
        JSBridgeParam jsBridgeParam = new Gson().fromJson(param, JSBridgeParam.class);
        // The data field of the param JSON must hold the method name as a string; an empty or
        // missing name ends the call without answering JS.
        String methodName = (String) jsBridgeParam.getData();
        if (TextUtils.isEmpty(methodName)) return;

        // Looks only in the group registered under the key NativeBridgeClsName; if that group is
        // missing or empty, JS gets no answer at all.
        HashMap<String, Method> jsBridgeMethods = JSBridge.getExposedMethods().get("NativeBridgeClsName");
        if (jsBridgeMethods == null || jsBridgeMethods.size() == 0) return;

        // Gives code 0 when the name is registered in the group and -1 otherwise; for example,
        // data "getPrivateUrl" yields 0 only if that method is in the group.
        int code = jsBridgeMethods.get(methodName) != null ? CallBackJSStatusCode.JS_CALL_BACK_SUCCESS : CallBackJSStatusCode.JS_CALL_NATIVE_METHOD_NULL;

        if (callBackJS != null)
            callBackJS.apply(new Gson().toJson(new CallBack2JSData(code, "请参考code 值做逻辑处理", null)));
    }

    /**
     * 调用本地方法时 没有对应的方法（或者非常规方法）
     *
     * @param webView
     * @param param
     * @param callBackJS 通过回调将标准协议数据告诉给JS
     */
    public static void returnCommonEor(WebView webView, String param, CallBackJS callBackJS) {
        //异常：JS和本地没有对应的API，这里写出通用处理方法
        Log.e("returnCommonEor", "本地不存在这样的方法供JS 调用");
        if (callBackJS != null)
            callBackJS.apply(new Gson().toJson(new CallBack2JSData(CallBackJSStatusCode.JS_CALL_NATIVE_METHOD_NULL, "没有这样的本地方法", null)));
    }


    /**
     * 测试json数据本地线程回调
     *
     * @param webView
     * @param param
     * @param callBackJS 通过回调将标准协议数据告诉给JS
     */
    public static void testThread(WebView webView, String param, CallBackJS callBackJS) {
        // The answer comes from a new thread; CallBackJS.apply posts the script to the main
        // looper, so calling it off the UI thread still works.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callBackJS.apply("34567890-32256345432");
            }
        }).start();
    }

}
