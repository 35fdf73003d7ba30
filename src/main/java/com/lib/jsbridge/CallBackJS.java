/*
 * Runs a named JavaScript function in a WebView with a result string as its argument. The WebView
 * is held weakly, and the script is posted to the main looper, so apply can be called from any
 * thread.
 */
package com.lib.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

 /**
 * 本地回调JS 通用类（通过json方式回调）
 */
public class CallBackJS {

    private static final String CALLBACK_JS_FORMAT = "javascript:%s(%s);";
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<WebView> mWebViewRef;
    private String mCallJSBackFunc;


    public CallBackJS(WebView webView, String callJSBackFunc) {
        mWebViewRef = new WeakReference<>(webView);
        mCallJSBackFunc = callJSBackFunc;
    }

    public void apply(final String result) {
        // With function "cb" and result {"code":0}, this builds javascript:cb({"code":0}); the
        // result is inserted raw, so it must already be a valid JS expression such as JSON.
        final String execJs = String.format(CALLBACK_JS_FORMAT, mCallJSBackFunc, result);
        if (mWebViewRef == null || mWebViewRef.get() == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebViewRef.get().loadUrl(execJs);
            }
        });
    }
}
