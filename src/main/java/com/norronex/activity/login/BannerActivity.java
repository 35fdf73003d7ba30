/*
 * Runs a web page screen on top of WebViewActivity, installing its own WebViewClient in init to
 * route navigation and add a banner footer. Navigations to native-call URLs go to sendNativeCall,
 * tel: links open the dialer, and URLs with non-empty headers are reloaded with those headers. The
 * title bar and right button are shown only for the authorize path on a host accepted by
 * isHostMatchSmile. When a page finishes, a footer script from assets may be injected, and cookies
 * are then persisted. shouldLoadFooter is set in onPageStarted and cleared in onPageFinished, so
 * each page start yields at most one injection.
 */
package com.norronex.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norronex.AppInstance;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.retrofit.result.HistoryBannerResult;
import com.norronex.util.FileUtils;
import com.norronex.util.StringUtil;
import com.aldemex.wyguide.R;

import java.util.Map;

public class BannerActivity extends WebViewActivity {

    public static final String LOAD_BANNER_FOOTER = "LOAD_BANNER_FOOTER";
    public static final String LOAD_BANNER_FOOTER_INFO = "LOAD_BANNER_FOOTER_INFO";
    /**
     * Read from the intent, and cleared after the first successful injection, so later pages get
     * the footer only if their URL equals firstBannerUrl.
     */
    private boolean isLoadBannerFooter;
    /**
     * loadBannerFooter reads this without a null check, so the intent must carry it whenever
     * injection can run.
     */
    private HistoryBannerResult historyBannerResult;
    /**
     * Stays null until the first injection, so before then only the intent flag can trigger a
     * footer.
     */
    private String firstBannerUrl;
    private boolean shouldLoadFooter;


    @Override
    protected void init() {
        super.init();
        isLoadBannerFooter = getIntent().getBooleanExtra(LOAD_BANNER_FOOTER, false);
        historyBannerResult = (HistoryBannerResult) getIntent().getSerializableExtra(LOAD_BANNER_FOOTER_INFO);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; returning true cancels its
                // own navigation.
                boolean handled = false;
                if ("/api/norronex/oauth/app/authorize".equals(Uri.parse(url).getPath()) && StringUtil.isHostMatchSmile(Uri.parse(url).getHost())) {
                    findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.title_bar).setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                    findViewById(R.id.btn_right).setVisibility(View.GONE);
                }
                // The latest navigated URL is stored in the inherited reLoadUrl field.
                reLoadUrl = url;
                // Only test instances echo the URL into the inherited address field.
                if (AppInstance.getInstance().isTest()) {
                    etAddress.setText(url);
                }
                if (isNativeCalled(url)) {
                    sendNativeCall(url);
                    handled = true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    handled = true;
                } else {
                    // The headers are fetched again for the loadUrl call; when none are returned,
                    // the WebView loads the URL on its own.
                    Map<String, String> header = getHeaders(url);
                    if (!header.isEmpty()) {
                        view.loadUrl(url, getHeaders(url));
                        handled = true;
                    }
                }
                return handled;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The handler stays pending until the user taps a button: Continue proceeds and
                // Cancel aborts. The message depends on the primary error, with a generic default
                // for other codes, and a question is appended.
                AlertDialog.Builder builder = new AlertDialog.Builder(BannerActivity.this);
                String message = "SSL证书错误";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "不是可信任的证书颁发机构。";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "证书已过期。";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "证书的主机名不匹配。";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "证书还没有生效。";
                        break;
                }
                message += " 你想要继续吗？";
                builder.setTitle("SSL证书错误");
                builder.setMessage(message);
                builder.setPositiveButton(R.string.btn_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response;
                // Native-call URLs can also arrive as subresource requests; they are dispatched
                // and answered with a response that has no data stream instead of going to the
                // network.
                if (isNativeCalled(url)) {
                    sendNativeCall(url);
                    response = new WebResourceResponse("text/json", "utf-8", null);
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                shouldLoadFooter = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // For example, with the intent flag set, page A finishes, so the footer is
                // injected, firstBannerUrl becomes A and the flag clears. Page B then gets
                // nothing, and returning to A injects again.
                if ((isLoadBannerFooter || url.equals(firstBannerUrl)) && shouldLoadFooter) {
                    loadBannerFooter(url);
                }
                shouldLoadFooter = false;

                // API 22 and later flush CookieManager directly; older versions use
                // CookieSyncManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    CookieManager.getInstance().flush();
                } else {
                    CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(mContext);
                    cookieSyncMngr.sync();
                    CookieManager.getInstance().setAcceptCookie(true);
                }
            }
        });
    }

    @Override
    public void onBack(View v) {
        // Back closes the activity outright.
        finish();
    }

    private void loadBannerFooter(String url) {

        String host = Uri.parse(url).getHost();

        // The early returns leave isLoadBannerFooter set, so a later page can still receive the
        // footer.
        if (TextUtils.isEmpty(host))
            return;

        String path = Uri.parse(url).getPath();

        if ("/api/norronex/oauth/app/authorize".equals(path) && StringUtil.isHostMatchSmile(host))
            return;

        firstBannerUrl = url;

        // Inject the footer script from assets with the banner's text, link and image filled in
        String footerJs = FileUtils.getFromAssets(this, "LoadFooter.js")
                .replace("___vk_bannner_text_vk___", "更多精彩内容点击>>")
                .replace("___vk_banner_link_vk___", historyBannerResult.getLinkUrl())
                .replace("___vk_banner_image_vk___", historyBannerResult.getImageUrl());
        // The script is wrapped in an immediately invoked function and run through a javascript:
        // URL in the current page.
        mWebView.loadUrl("javascript:(function(){" + footerJs + "})()");
        isLoadBannerFooter = false;
    }

}
