/*
 * Shows a banner web page in the inherited WebView and ties it to the banner's history record. On
 * init it asks a ModuleItemViewModel for the history of banner mId and uploads a page-view count.
 * It then installs a WebViewClient that routes native calls, dial links and URLs that need
 * headers, asks the user about certificate errors, and persists cookies after each page. The
 * history result and a qualifying finished-page URL are each stored before
 * mRxAction.notifyAction() is called, and these two fields are what its registered conditions
 * test.
 */
package com.norronex.activity.common.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norronex.AppInstance;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.mainPage.moduleItem.ModuleItemViewModel;
import com.norronex.entity.BannerClickTime;
import com.norronex.entity.dbMaster.BannerClickTimeDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BannerLaunchUpload;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.HistoryBannerResult;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.FileUtils;
import com.norronex.util.StringUtils;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.BaseSubscriber;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.RxAction;
import com.aldemex.wyguide.R;

import kotlin.Triple;

public class BannerActivity extends WebViewActivity {
    public static final String LOAD_BANNER_FOOTER = "LOAD_BANNER_FOOTER";
    public static final String LOAD_BANNER_FOOTER_INFO = "LOAD_BANNER_FOOTER_INFO";
    /**
     * True until loadBannerFooter has run once. While it is true, any finished page can notify
     * mRxAction; after that, only a page whose URL equals firstBannerUrl can.
     */
    boolean isLoadBannerFooter = true;
    //从模块列表进入的标志位由此赋值
    HistoryBannerResult historyBannerResult;
    /**
     * mId, mUrl, title and titleVisible are filled from intent extras by
     * BannerActivity$$ARouter$$Autowired.inject.
     */
    protected int mId;
    protected String mUrl;
    protected String title;
    protected boolean titleVisible;
    private String firstBannerUrl;
    /**
     * Set at each page start and cleared at each page finish, so one load produces at most one
     * notification from onPageFinished.
     */
    private boolean shouldLoadFooter;
    private RxAction mRxAction = new RxAction();
    /**
     * Stays null until a qualifying page finishes. The second registered condition tests it.
     */
    private String mCurrentUrl = null;

    @Override
    protected void init() {
        super.init();
        // Passing this activity to ViewModelProvider scopes the view model to the activity, so it
        // is kept across configuration changes.
        final ModuleItemViewModel itemViewModel = new ViewModelProvider(this).get(ModuleItemViewModel.class);
        itemViewModel.loadHistoryBanner(mId);
        //统计
        statistics(mId);
        mRxAction.register(new RxAction.Reaction() {
                    @Override
                    public boolean reactObservable() {
                        return historyBannerResult != null;
                    }
                })
                .register(new RxAction.Reaction() {
                    @Override
                    public boolean reactObservable() {
                        return mCurrentUrl != null;
                    }
                })
                .build(new BaseSubscriber<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        aBoolean.booleanValue();
                    }

                    @Override
                    protected void onFail(Throwable t) {

                    }
                });
        // Only the Triple's second element, the history result, is kept. The Boolean and
        // BannerResult elements are not used here.
        itemViewModel.getHistoryBanner().observe(this, new Observer<Triple<Boolean, HistoryBannerResult, BannerResult>>() {
            @Override
            public void onChanged(Triple<Boolean, HistoryBannerResult, BannerResult> booleanBannerResultBannerResultTriple) {
                historyBannerResult = booleanBannerResultBannerResultTriple.getSecond();
                mRxAction.notifyAction();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断显示右侧图标
                if ("/api/norronex/oauth/app/authorize".equals(Uri.parse(url).getPath()) && StringUtils.isHostMatchRequired(Uri.parse(url).getHost())) {
                    findViewById(R.id.btn_right_one).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btn_right_one).setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                    findViewById(R.id.btn_right).setVisibility(View.GONE);
                }

                // reLoadUrl records the latest URL navigated to. When AppInstance reports test
                // mode, the address field shows it as well.
                reLoadUrl = url;
                if (AppInstance.getInstance().isTest()) {
                    etAddress.setText(url);
                }

                // Native-call URLs are checked before tel: links and headers. Returning true stops
                // the WebView from loading the URL itself.
                if (isNativeCalled(url)) {
                    sendNativeCall(url);
                    return true;
                }

                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                // A non-empty header map from putHeaders makes the WebView reload the URL with
                // those headers and consume it. An empty map falls through to return false, so the
                // WebView loads the URL normally.
                if (!putHeaders(url).isEmpty()) {
                    view.loadUrl(url, putHeaders(url));
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                String message = "SSL证书错误";
                // The message is chosen by the primary error code, and any other code keeps the
                // generic text. The handler stays pending until the user taps continue (proceed)
                // or cancel.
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

                message = message + " 你想要继续吗？";

                new CommonDialog(BannerActivity.this)
                        .setTitle("SSL证书错误")
                        .setMessage(message)
                        .setNegtive("取消")
                        .setPositive("继续")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                handler.proceed();
                            }

                            @Override
                            public void onNegtiveClick() {
                                handler.cancel();
                            }
                        })
                        .show();

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url)//shouldInterceptRequest方法在api21中不建议使用
            {

                // Native-call URLs requested as subresources are dispatched as well. They are
                // answered with an empty text/json response with a null body, so the WebView uses
                // that response instead of loading the URL.
                if (isNativeCalled(url)) {
                    sendNativeCall(url);
                    return new WebResourceResponse("text/json", "utf-8", null);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                shouldLoadFooter = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: when the first page finishes with isLoadBannerFooter true, mCurrentUrl
                // is set and notify runs. Once loadBannerFooter has set firstBannerUrl to U and
                // cleared the flag, only a fresh load of U notifies again.
                if ((isLoadBannerFooter || url.equals(firstBannerUrl)) && shouldLoadFooter) {
                    mCurrentUrl = url;
                    mRxAction.notifyAction();
                }
                shouldLoadFooter = false;
                // From API 22 cookies are flushed directly. Older versions sync through
                // CookieSyncManager.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    CookieManager.getInstance().flush();
                } else {
                    CookieSyncManager.createInstance(mContext).sync();
                    CookieManager.getInstance().setAcceptCookie(true);
                }
            }
        });

    }

    /**
     * Looks up the stored click record keyed "banner"+id; for example, id 12 with no row sends
     * lastClickTime 0. After a successful upload the row is replaced with the current time in
     * seconds, so the next launch sends that time. A failed upload leaves the row unchanged.
     */
    private void statistics(final int id) {
        final BannerClickTimeDao bannerClickTimeDao = AppInstance.getInstance().getDaoSession()
                .getBannerClickTimeDao();
        BannerClickTime bannerClickTime = bannerClickTimeDao.queryBuilder()
                .where(BannerClickTimeDao.Properties.ItemCode.eq("banner" + id))
                .unique();
        long lastClickTime = (bannerClickTime == null ? 0 : bannerClickTime.getItemClickTime());
        HttpCall.getGalaxyApiService().statistPV(new BannerLaunchUpload(id, "banner", lastClickTime))
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new RxSubscriber<HttpResultNew<EasyResult>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<EasyResult> easyResultHttpResultNew) {
                        bannerClickTimeDao
                                .insertOrReplace(new BannerClickTime("banner" + id, System.currentTimeMillis() / 1000));
                    }

                    @Override
                    protected void onFail(Throwable t) {

                    }
                });
    }

    @Override
    public void onBack(View view) {
        finish();
    }



    /**
     * Returns early for URLs with no host and for the OAuth authorize page. Otherwise it records
     * the URL as firstBannerUrl and fills the three placeholders of the LoadFooter.js asset with
     * fixed text and the history result's link and image URLs. It then runs the script in the page
     * as an anonymous function, so historyBannerResult must be non-null when this is called.
     */
    private void loadBannerFooter(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if ("/api/norronex/oauth/app/authorize".equals(Uri.parse(url).getPath()) && StringUtils.isHostMatchRequired(host)) {
            return;
        }
        firstBannerUrl = url;
        String afterRead = FileUtils.getFromAssets(this, "LoadFooter.js")
                .replace("___vk_bannner_text_vk___", "更多精彩内容点击>>")
                .replace("___vk_banner_link_vk___", historyBannerResult.getLinkUrl())
                .replace("___vk_banner_image_vk___", historyBannerResult.getImageUrl());
        mWebView.loadUrl("javascript:(function(){" + afterRead + "})()");
        // Clearing the flag limits later notifications from onPageFinished to loads of
        // firstBannerUrl.
        isLoadBannerFooter = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRxAction.clear();
    }

}
