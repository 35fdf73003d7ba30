/*
 * Shows one notice as HTML in a WebView and lets the page's script call into native code through a
 * prompt-based bridge. onCreate registers the bridge class and a local broadcast receiver for the
 * bridge action, sets up the WebView in init, then requests the notice by the id in the intent
 * extra. The notice reply carries encrypted HTML, which is decrypted natively and loaded into the
 * WebView. A local broadcast with code 100 carries image parameters back here; they are posted to
 * the server, and the reply goes to the script callback stored under 100. The receiver is
 * unregistered in onDestroy.
 */
package com.norronex.activity.common.announce;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetNoticeImagesUrlParam;
import com.norronex.http.response.NoticeImgsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.lib.jsbridge.BridgeImpl;
import com.lib.jsbridge.CallBack2JSData;
import com.lib.jsbridge.CallBackJS;
import com.lib.jsbridge.JSBridge;
import com.lib.jsbridge.JSBridgeParam;
import com.aldemex.wyguide.R;
import com.zenglb.androidndk.NDKinterface;

import java.util.List;

public class AnnounceActivity extends BaseActivity {
    private static final String TAG = "AnnounceActivity";
    /**
     * Intent extra key under which callers pass the notice id that onCreate reads.
     */
    public static final String noticeId = "noticeId";
    private WebView mWebView;
    private ProgressBar topLoadingBar;
    private Toolbar toolbar;
    /**
     * Stays null until onCreate registers it, so onDestroy checks for null before unregistering.
     */
    private CallNewActForResultReceiver callNewActForResultReceiver = null;


    @SuppressLint({"JavascriptInterface", "setJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announce);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fixed title shown only until onReceivedTitle gets a non-empty title from the loaded
        // page.
        toolbar.setTitle("住运发文");

        /**
         * 注册JSBrdige方法
         */
        JSBridge.register(JSBridge.exposeClassName, BridgeImpl.class);
        /**
         * 必要想h5页面调用的方法注册action BridgeImpl.fliterTAG,方法里面采用广播调用相关act内同样的文件.
         * */
        IntentFilter intentFilter = new IntentFilter(BridgeImpl.fliterTAG);
        // BridgeImpl broadcasts with action fliterTAG, inside the app, to reach this activity. The
        // receiver is registered here and removed in onDestroy.
        callNewActForResultReceiver = new CallNewActForResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(callNewActForResultReceiver, intentFilter);
        /**一定要写在这个位置，不然会出现mWebView为空的情况*/
        init();
        // This runs after init because the GET_ZHUYUN_NOTICE_ID response writes into mWebView.
        requestNoticeContent(getIntent().getStringExtra(noticeId));
    }

    /**
     * H5  测试效果
     */
    private void testGetImgS(String param) {
        // The JSON string comes from the broadcast's "param" extra, and its data field becomes the
        // image list that GetNoticeImgUrl posts.
        JSBridgeParam<List<GetNoticeImagesUrlParam.Imgs>> listJSBridgeParam = new Gson().fromJson(param, JSBridgeParam.class);
        GetNoticeImgUrl(listJSBridgeParam.getData());
    }

    /**
     * 获取通知的图片
     */
    private void GetNoticeImgUrl(List<GetNoticeImagesUrlParam.Imgs> imgs) {
        GetNoticeImagesUrlParam param = new GetNoticeImagesUrlParam();
        // onHttpSuc routes on id POST_ZHUYUN_NOTICE_IMGS_ID and hands the result to the JS callback
        // stored under 100.
        param.setRequestId(HttpApiConfig.POST_ZHUYUN_NOTICE_IMGS_ID);
        param.setImgs(imgs);
        param.addHeader("Authorization", getHeaderToken());
        // The reply is parsed into NoticeImgsResponse and comes back through onHttpSuc.
        ActResponseHandler urlResponseHandler = new ActResponseHandler<>(this, NoticeImgsResponse.class);
        HttpExcutor.getInstance().post(this, "api/norronex/cdn/private/download", param, urlResponseHandler);
    }

    private void requestNoticeContent(final String id) {
        // The anonymous subclass builds its path in onInitApi by filling the <id> placeholder, so
        // id "42" gives "api/norronex/notices/42"; String.replace throws NullPointerException if
        // id is null, as happens when the extra is absent.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/notices/<id>";
                api = api.replace("<id>", id);
            }
        };
        param.setRequestId(HttpApiConfig.GET_ZHUYUN_NOTICE_ID);
        param.addHeader("Authorization", getHeaderToken());
        // The reply is parsed as HtmlResponse and comes back through onHttpSuc with
        // GET_ZHUYUN_NOTICE_ID.
        ActResponseHandler responseHandler = new ActResponseHandler<>(this, HtmlResponse.class);
        HttpExcutor.getInstance().get(this, param, responseHandler);
    }


    @Override
    public void onHttpSuc(int method, int requestId, Object o) {
        super.onHttpSuc(method, requestId, o);
        // The replies are routed by request id; any other id gets only the base class handling.
        switch (requestId) {
            case HttpApiConfig.GET_ZHUYUN_NOTICE_ID:
                HtmlResponse htmlResponse = (HtmlResponse) o;
                //加密数据
                String encryptedContent = htmlResponse.getResult().getHtml();
                // The HTML arrives encrypted and is decrypted by the native AES routine before
                // loadData renders it as UTF-8 HTML.
                mWebView.loadData(NDKinterface.getAESDecrypt(encryptedContent), "text/html; charset=UTF-8", null);
                break;
            case HttpApiConfig.POST_ZHUYUN_NOTICE_IMGS_ID:
                NoticeImgsResponse noticeImgsResponse = (NoticeImgsResponse) o;
                // Slot 100 matches the code the receiver handles; if no callback is stored there,
                // the reply is dropped.
                CallBackJS callBackJS = BridgeImpl.getCallback(100);
                // The result is wrapped with status 0 and message "OK" before it goes back to the
                // script.
                String jsonResponse = new Gson().toJson(new CallBack2JSData(0, "OK", noticeImgsResponse.getResult()));
                if (callBackJS != null) {
                    callBackJS.apply(jsonResponse);
                }
                break;
        }
    }

    @Override
    public void onHttpFail(int method, int requestId, String jstr) {
        super.onHttpFail(method, requestId, jstr);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        topLoadingBar = (ProgressBar) this.findViewById(R.id.myProgressBar);//初始化顶部进度条
        mWebView = (WebView) this.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Remote debugging of page contents is turned on only on KitKat or later and only in a
        // test build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && AppInstance.getInstance().isTest()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true consumes every navigation the page starts, so links do not load in
            // this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
        /**
         * 交互 方法 的调用入口
         * */
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The page's prompt() is the bridge channel: the message goes to
            // JSBridge.callJavaNative, its return string becomes the prompt's result, and
            // returning true suppresses the default dialog.
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                String callBackData = JSBridge.callJavaNative(view, message);
                result.confirm(callBackData);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                if (!TextUtils.isEmpty(s))
                    toolbar.setTitle(s);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any other value reshows a hidden bar and sets it, so
                // 40 shows the bar at 40.
                if (newProgress == 100) {
                    topLoadingBar.setVisibility(ProgressBar.INVISIBLE);
                } else {
                    if (ProgressBar.INVISIBLE == topLoadingBar.getVisibility()) {
                        topLoadingBar.setVisibility(ProgressBar.VISIBLE);
                    }
                    topLoadingBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView history, and the activity handles it
        // only when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mWebView.canGoBack()) {
            this.mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onBack(View v) {
        super.onBack(v);
    }

    /**
     * Only finishes this activity.
     */
    public void killWebProcess() {
        this.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * An inner, non-static class, so it can call testGetImgS on this activity instance.
     */
    public class CallNewActForResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code defaults to -1 and is ignored; only code 100 is handled.
            int code = intent.getIntExtra("code", -1);
            switch (code) {
                case 100:
                    String param = intent.getStringExtra("param");
                    testGetImgS(param);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callNewActForResultReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callNewActForResultReceiver);
    }
}
