/*
 * Runs a WebView-based hybrid page that calls native features by loading URLs whose path is
 * exactly /native_service and answers each call by running a JavaScript callback. Intent extras
 * set the title, title-bar visibility, exit prompt and start URL, and init() must run before the
 * first load because it assigns and configures mWebView. Native-call URLs caught by the
 * WebViewClient are posted to mHandler, and handleNativeCall parses the JSON in the "data" query
 * parameter into the shared param field and chooses an action from its method. Replies go through
 * onNativeSuccess or onNativeError, which load "javascript:name('escaped')". Calls that open
 * another screen (photo, camera, scan, face check) answer later from onActivityResult and
 * backImgToJS, using whatever param holds at that time.
 */
package com.norronex.activity.fm;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.baojie.BaojieListActivity;
import com.norronex.activity.camera.WaterCameraActivity;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.activity.fm.localstorage.LocalStorageHelper;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.user.FeedbackActivity;
import com.norronex.constant.WalletConstant;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.HttpConstant;
import com.norronex.service.ForegroundService;
import com.norronex.util.BitMapUtil;
import com.norronex.util.BottomSheetUtil;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.StringUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.permission.MyTextUtils;
import com.aldemex.wyguide.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class WebViewActivity extends BaseActivity {
    private static final String TAG1 = "Webkit";
    /**
     * Request codes here and below select the branch in onActivityResult; HANDLE_NATIVE is a
     * Handler message code, not a request code.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CAPTURE = 2;
    private static final int ZXING_REQUEST_CODE = 3;
    private static final int HANDLE_NATIVE = 4;
    /**
     * Path that, on a host passing StringUtil.isHostMatchSmile, gets an Authorization header in
     * getHeaders and shows the title bar with the reload button.
     */
    protected static final String PARTNER_AUTH_PATH = "/api/norronex/oauth/app/authorize";
    /**
     * isNativeCalled matches this path exactly, whatever the scheme, host or query.
     */
    private static final String NATIVE_SERVICE_PATH = "/native_service";
    /**
     * The first %s is the callback function name and the second is the escaped payload inside
     * single quotes; for example "onOk" and "done" give javascript:onOk('done').
     */
    private static final String ON_NATIVE_COMPLETE = "javascript:%s('%s')";
    /**
     * Its result is read from data.getData() and decoded with 800 by 800 limits before going to
     * backImgToJS.
     */
    private static final int REQUEST_SOFT_CAMERA = 5;
    //刷脸验证
    private static final int VERIFY_FACE_REQUEST_CODE = 6;
    /**
     * Both camera choices in uploadPicture use this code, and the photo path comes back in the
     * PHOTO_PATH_KEY extra.
     */
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    /**
     * DataParam of the latest native call. Each call replaces it, and later results (picture,
     * scan, face check, vacuum) read it when they arrive, so a newer call changes which callbacks
     * those results reach.
     */
    private DataParam param;
    public static final String EXIT_TIPS = "EXIT_TIPS";
    private String exitTips;
    public static final String TITLE = "title";
    public static final String TITLE_VISIBLE = "titleVisible";
    public static final String URL = "url";
    /**
     * Also used as a SharedPreferences key, which backImgToJS sets to false when a picture fails
     * to decode.
     */
    public static final String isNeedSoftCamera = "SOFTCAMERA";
    private String title;
    protected boolean titleVisible;

    protected WebView mWebView;
    protected EditText etAddress;
    /**
     * Last partner-authorization URL seen during navigation; the right title-bar button reloads
     * it.
     */
    protected String reLoadUrl;
    private Uri imageUri;
    //处理native中转消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_NATIVE:
                    handleNativeCall((String) msg.obj);
                    break;
            }
        }
    };
    /**
     * Does nothing on focus changes; it is only the token passed to requestAudioFocus and
     * abandonAudioFocus, which must be the same instance.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    private ProgressBar topLoadingBar;

    protected AudioManager mAudioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned here and again in onPause; onResume abandons focus and sets it to null, so the
        // first resume after creation also calls abandonAudioFocus.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setContentView(R.layout.act_fm);

        exitTips = getIntent().getStringExtra(EXIT_TIPS);
        title = getIntent().getStringExtra(TITLE);
        // The title bar is hidden unless the caller passes true.
        titleVisible = getIntent().getBooleanExtra(TITLE_VISIBLE, false);
        setTitle(title);
        findViewById(R.id.title_bar).setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        topLoadingBar = (ProgressBar) findViewById(R.id.myProgressBar);
        // Only test builds show an editable address bar prefilled with the start URL.
        if (AppInstance.getInstance().isTest()) {
            etAddress = (EditText) findViewById(R.id.et_address);
            etAddress.setVisibility(View.VISIBLE);
            etAddress.setText(getIntent().getStringExtra("url"));

            etAddress.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Reacts only to the ENTER key-down event; returning true consumes it, so the
                    // field gets no line break and the key-up falls through.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        String url = etAddress.getText().toString();
                        // Typed URLs get the same per-host headers as every other load.
                        mWebView.loadUrl(url, getHeaders(url));
                        return true;
                    }
                    return false;
                }
            });
        }
        // init assigns mWebView, which loadUrlAfterInit and the address bar depend on, so it must
        // come first.
        init();
        loadUrlAfterInit();
    }

    @Override
    public void onRightBtnClick(View view) {
        // Does nothing until a partner-authorization URL has been seen.
        if (mWebView != null && !TextUtils.isEmpty(reLoadUrl)) {
            mWebView.loadUrl(reLoadUrl, getHeaders(reLoadUrl));
        }
    }

    public void uploadPicture() {
        // Album picks go to PhotoPicker with a single photo, and camera picks open
        // WaterCameraActivity; both results reach backImgToJS, which answers the JavaScript call
        // stored in param.
        new BottomSheet.Builder(this).sheet(R.menu.avatar).listener((dialog, which) -> {
            switch (which) {
                case R.id.album:
                    //打开相册
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(false)
                            .setOnlyWaterImage(true)
                            .start(this);
                    break;

                case R.id.camera:
                    if (SharedPreferenceDao.getInstance(mContext).getBoolean(isNeedSoftCamera)) {//软件相机处理照片
                        Intent openWaterCameraIntent = new Intent(this, WaterCameraActivity.class);
                        startActivityForResult(openWaterCameraIntent, REQUEST_TAKE_WATER_IMAGE);
                    } else {
                        Intent openWaterCameraIntent = new Intent(this, WaterCameraActivity.class);
                        startActivityForResult(openWaterCameraIntent, REQUEST_TAKE_WATER_IMAGE);
                    }
                    break;
            }
        }).show();
    }

    protected void init() {
        // Starts the foreground service with its start action; onDestroy sends the matching stop
        // action.
        Intent startIntent = new Intent(this, ForegroundService.class);
        startIntent.setAction("com.norronex.service.ForegroundService.action.startforeground");
        startService(startIntent);

        mWebView = (WebView) findViewById(R.id.webView);

        // 设置
        WebSettings settings = mWebView.getSettings();
        // JavaScript must stay enabled, because every native reply is delivered as a javascript:
        // URL.
        settings.setJavaScriptEnabled(true);
        // 设置支持js中的storage
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        // 关闭 在 file:// URL中执行的JavaScript可以访问来自其他file:// URL的内容
        settings.setAllowFileAccessFromFileURLs(false);
        // 关闭 让 file:// URL中执行的JavaScript可以访问其他的源(包括http, https, file等)
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 启用 AppCache
        settings.setAppCacheEnabled(true);

        // 缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true);


        //预处理数据库生成文件路径
        settings.setDatabaseEnabled(true);
        // A custom database path is set only before KitKat, under the app-private "webview"
        // directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String databasePath = this.getApplicationContext().getDir("webview",
                    Context.MODE_PRIVATE).getPath() + "/Local Storage/";
            settings.setDatabasePath(databasePath);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets some http resources load inside https
            // pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 远程调试 Chrome://inspect
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && AppInstance.getInstance().isTest()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // 动态设置User-Agent
        settings.setUserAgentString(
                HttpConstant.USER_AGENT + "-" + settings.getUserAgentString());

        // 滚动条样式
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // 监听
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // The title bar and reload button appear only for the authorization path on a host
                // passing isHostMatchSmile; any other URL restores the visibility from the intent.
                if (PARTNER_AUTH_PATH.equals(Uri.parse(url).getPath()) &&
                        StringUtil.isHostMatchSmile(Uri.parse(url).getHost())) {
                    findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
                    reLoadUrl = url;
                } else {
                    findViewById(R.id.title_bar).setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                    findViewById(R.id.btn_right).setVisibility(View.GONE);
                }
                LogUtil.d(TAG, "httpUrl-> " + url);
                if (AppInstance.getInstance().isTest()) {
                    etAddress.setText(url);
                }
                // The native check runs first. Opaque URIs such as tel:123 have a null path, so
                // they fall through to the dial branch.
                if (isNativeCalled(url)) {
                    sendNativeCall(url);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // The map is non-empty only for hosts passing isHostMatchSmile, because both
                    // header entries require it. Such URLs are loaded again through loadUrl with
                    // headers, and returning true cancels the WebView's own load. A URL with no
                    // host shows the "url网址有误" toast here and then returns false.
                    Map<String, String> header = getHeaders(url);
                    if (!header.isEmpty()) {
                        view.loadUrl(url, getHeaders(url));
                        return true;
                    }
                }
                //WebView会继续处理该url
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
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
                builder.setPositiveButton(R.string.btn_continue,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (isNativeCalled(url)) {
                    sendNativeCall(url);
                    // 返回一个空的响应内容, 避免弹窗. Make it empty!
                    response = new WebResourceResponse("text/json",
                            "utf-8", null);
                } else {
                    // Returning the default (null) response lets the WebView fetch the resource
                    // normally.
                    response = super.shouldInterceptRequest(view, url);
                }

                return response;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cookies are written to disk after every page: flush() on 5.1 and later,
                // CookieSyncManager on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    CookieManager.getInstance().flush();
                } else {
                    //低版本中cookie要注意同步
                    CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(mContext);
                    cookieSyncMngr.sync();
                    CookieManager.getInstance().setAcceptCookie(true);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                // The page title is used only when the title bar is shown and the intent gave no
                // title.
                if (titleVisible && TextUtils.isEmpty(title))
                    setTitle(webTitle);
            }

            @Override
            public void onExceededDatabaseQuota(String url,
                                                String databaseIdentifier,
                                                long quota,
                                                long estimatedDatabaseSize,
                                                long totalQuota,
                                                WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size; for example a 5 MB estimate gets a 10 MB quota.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // then sets the progress, so a new load brings the bar back.
                if (newProgress == 100) {
                    topLoadingBar.setVisibility(View.INVISIBLE);
                } else {
                    // 如果加载中.或隐藏则显示进度条
                    if (View.INVISIBLE == topLoadingBar.getVisibility()) {
                        topLoadingBar.setVisibility(View.VISIBLE);
                    }
                    topLoadingBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private void loadUrlAfterInit() {
        // Loads the URL from the URL extra, with headers built by getHeaders.
        String url = getIntent().getStringExtra(URL);
        LogUtil.d(TAG, url);
        mWebView.loadUrl(url, getHeaders(url));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through WebView history first; only with no history left does
        // BaseActivity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack(View view) {
        // With no EXIT_TIPS the title-bar back button ends the process at once; otherwise the tip
        // is shown as a dialog title and only Confirm ends it.
        if (TextUtils.isEmpty(exitTips)) {
            killWebProcess();
        } else {
            new AlertDialog.Builder(this).setTitle(exitTips).setNegativeButton(R.string.btn_cancel, null).
                    setPositiveButton(R.string.btn_confirm, (dialogInterface, i) -> killWebProcess()).show();
        }
    }

    /**
     * Turns a picture into a base64 JPEG data URL and answers the pending native call. A null
     * bitmap clears the soft-camera preference and shows a toast, and no JavaScript callback is
     * sent.
     */
    private void backImgToJS(Bitmap bitmapIn) {
        // 以下是对拍照完之后图片的处理操作
        if (bitmapIn == null) {
            //将值置为false，
            SharedPreferenceDao.getInstance(mContext).put(isNeedSoftCamera, false);
            ToastUtil.toast(this, "图片处理失败，请重试！");
        } else {
            // 压缩图片
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmapIn.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            LogUtil.d(TAG, "before compress-> " + baos.toByteArray().length / 1024 + " kb");
            // Size is in whole KB by integer division: 102,400 bytes gives 100, which is not over
            // 100, while 103,424 bytes gives 101 and triggers the second compression.
            if (baos.toByteArray().length / 1024 > 100) {
                baos.reset();//重置baos即清空baos
                bitmapIn.compress(Bitmap.CompressFormat.JPEG, 50, baos);//按质量压缩
            }
            LogUtil.d(TAG, "after compress-> " + baos.toByteArray().length / 1024 + " kb");

            if (param != null) {
                // NO_WRAP keeps the base64 text on one line. The whole param, with the image in
                // content, is JSON-formatted and passed to the callback named in param.success.
                param.content = "data:image/jpg;base64," + Base64.encodeToString(baos.toByteArray(),
                        Base64.NO_WRAP);
                onNativeSuccess(param.success, JsonUtil.format(param));
            } else {
                // A missing param sends the reply to the default "error" function.
                onNativeError(null, "error");
            }
            try {
                baos.flush();
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步返回(返回帧)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE:
                    // 相册选择返回
                    ArrayList<String> waterPhotoPathArray = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first selected photo is used, passed with 1000 by 1000 limits; an
                    // empty or missing list sends no reply.
                    if (waterPhotoPathArray != null && waterPhotoPathArray.size() > 0) {
                        Bitmap bitmap = BitMapUtil.getSimpleByBelowLine(waterPhotoPathArray.get(0).toString(),
                                1000,
                                1000);
                        backImgToJS(bitmap);
                    }
                    break;
                case REQUEST_SOFT_CAMERA:
                    //拿到返回的uri
                    Uri uri = data.getData();

                    Bitmap bitmap = BitMapUtil.getSimpleByBelowLine(this, uri, 800, 800);

                    backImgToJS(bitmap);
                    break;
                case IntentIntegrator.REQUEST_CODE:
                    //二维码回调 // zxing回调
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    // A scan result with null contents sends nothing; a null scan result is passed
                    // to super and reported as "扫码取消".
                    if (scanResult != null) {
                        if (scanResult.getContents() != null) {
                            param.content = scanResult.getContents();
                            onNativeSuccess(param.success, JsonUtil.format(param));
                        }
                    } else {
                        super.onActivityResult(requestCode, resultCode, data);
                        onNativeError(param != null ? param.error : null, "扫码取消");
                    }
                    break;
                case VERIFY_FACE_REQUEST_CODE:
                    // A successful face check sends the literal "2" instead of a formatted param.
                    onNativeSuccess(param.success, "2");
                    break;
                case REQUEST_TAKE_WATER_IMAGE:
                    Bitmap bitmap1 = BitMapUtil.getSimpleByBelowLine(data.getStringExtra("PHOTO_PATH_KEY"),
                            1000,
                            1000);
                    backImgToJS(bitmap1);
                    break;
                default:
                    break;
            }
        } else {
            // Among non-OK results only scans and face checks report an error; cancelled picture
            // or camera screens send no callback.
            switch (requestCode) {
                case IntentIntegrator.REQUEST_CODE:
                    onNativeError(param != null ? param.error : null, "扫码取消");
                    break;
                case VERIFY_FACE_REQUEST_CODE:
                    String errorMsg = "-1";
                    // RESULT_FIRST_USER carries an integer error in the ERROR_MSG extra (-1 if
                    // absent); any other non-OK code, such as a cancel, sends "-1".
                    if (resultCode == RESULT_FIRST_USER) {
                        errorMsg = "" + data.getIntExtra("ERROR_MSG",
                                -1);
                    }
                    onNativeError(param != null ? param.error : null, errorMsg);
                    break;
            }
        }
    }

    /**
     * Runs on the main thread through mHandler. For example,
     * /native_service?data={"method":"getSSid","success":"onOk","error":"onErr"} fills param and
     * answers through javascript:onOk('...'). Parse failures and an empty method go to the default
     * "error" function, because no callback name is known yet.
     */
    private void handleNativeCall(String url) {
        param = null;
        // Json解析
        String data = Uri.parse(url).getQueryParameter("data");
        LogUtil.d(TAG, "getQueryParameter-> " + data);
        param = JsonUtil.parse(data, DataParam.class);
        String errorMsg;
        if (param == null) {
            errorMsg = "data参数格式有误";
            onNativeError(null, errorMsg);
        } else if (TextUtils.isEmpty(param.method)) {
            errorMsg = "method为空";
            onNativeError(null, errorMsg);
        } else {
            // 不同的方法，执行不同的逻辑
            switch (param.method) {

                // Answered later, from backImgToJS, once a picture returns.
                case "toCapture":
                    // 拍照并返回 图片base64位字符串
                    uploadPicture();

                    break;
                case "feedback":
                    //反馈
                    Intent intent = new Intent(this, FeedbackActivity.class);
                    // Passes content to the feedback screen as the keyDefType extra; no JavaScript
                    // reply is sent.
                    intent.putExtra("keyDefType", param.content);
                    startActivity(intent);
                    break;
                case "getSSid":
                    //获取wifi名和wifi地址
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiInfo wInfo = wifiManager.getConnectionInfo();
                    String ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(wInfo.getSSID());
                    String bssid = wInfo.getBSSID();
                    // For example, SSID Home and BSSID aa:bb:cc:dd:ee:ff give
                    // "ssid:Home,bssid:aa:bb:cc:dd:ee:ff" in content, after the SSID goes through
                    // MyTextUtils.
                    String content = "ssid:" + ssid + "," + "bssid:" + bssid;
                    param.content = content;
                    onNativeSuccess(param.success, JsonUtil.format(param));
                    break;
                case "scanZxing":
                    //扫描二维码
                    LogUtil.e(TAG,"扫描二维码");
                    // The scan uses QrcodeActivity, and the result arrives under
                    // IntentIntegrator.REQUEST_CODE in onActivityResult.
                    new IntentIntegrator(this).setCaptureActivity(QrcodeActivity.class)
                            .initiateScan();
                    break;
                case "closeWeb":
                    //关闭hybrid
                    onNativeSuccess(param.success, "closeWeb call success");
                    killWebProcess();
                    break;
                case "shareToWeChat":
                    //分享到微信
                    if (!WeiXinUtils.isWeixinAvailable(this)) {
                        errorMsg = "您没有安装微信";
                        onNativeError(null, errorMsg);
                        ToastUtil.toast(this, errorMsg);
                        break;
                    }

                    final WeiXinUtils.ShareObject shareObj = JsonUtil.parse(param.content,
                            WeiXinUtils.ShareObject.class);
                    if (shareObj == null) {
                        errorMsg = "分享数据解析失败";
                        onNativeError(null, errorMsg);
                        break;
                    }
                    // The share copywriting is copied to the clipboard before the sheet opens,
                    // matching the sheet title resource.
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", shareObj.copywriting);
                    myClipboard.setPrimaryClip(myClip);

                    BottomSheet bottomSheet = new BottomSheet.Builder(this).sheet(R.menu.share).title(R.string.bottom_sheet_title_share_copied).listener(new
                            DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case R.id.friend:
                                    ToastUtil.toast(WebViewActivity.this, R.string.toast_starting_wechat);
                                    // A second argument of 0 is used for the friend choice and 1
                                    // for the friend-circle choice; the page gets no reply for a
                                    // share.
                                    WeiXinUtils.getInstance().shareWebPageToWx(shareObj, 0);


                                    break;
                                case R.id.friend_circle:
                                    ToastUtil.toast(WebViewActivity.this, R.string.toast_starting_wechat);
                                    WeiXinUtils.getInstance().shareWebPageToWx(shareObj, 1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
                    // The title color is set only after show(), once the sheet exists.
                    BottomSheetUtil.setTitleColor(bottomSheet, ContextCompat.getColor(this, R.color.common_green));
                    break;
                case "getLocalStorageLimits":
                    // Numeric results become strings through + "" and are returned inside the
                    // formatted param.
                    param.content = LocalStorageHelper.getLocalStorageLimits() + "";
                    onNativeSuccess(param.success, JsonUtil.format(param));
                    break;
                case "getLocalStorageUsage":
                    // The full native-call URL, not the page URL, is passed to LocalStorageHelper.
                    param.content = LocalStorageHelper.getLocalStorageUsage(url) + "";
                    onNativeSuccess(param.success, JsonUtil.format(param));
                    break;
                case "getWebSQLUsage":
                    param.content = LocalStorageHelper.getWebSQLUsage(url) + "";
                    onNativeSuccess(param.success, JsonUtil.format(param));
                    break;
                case "vacuumWebSQL":
                    // The reply is asynchronous. Both listener methods read the param field when
                    // they run, so they use whichever call is current then, and reset method to
                    // "vacuumWebSQL" before formatting.
                    LocalStorageHelper.vacuumWebSQL(url, new LocalStorageHelper.OnVacuumFinishListener() {
                        @Override
                        public void onSuccess() {
                            param.content = "true";
                            param.method = "vacuumWebSQL";
                            onNativeSuccess(param.success, JsonUtil.format(param));
                        }

                        @Override
                        public void onFail(String e) {
                            param.content = e;
                            param.method = "vacuumWebSQL";
                            onNativeError(param.error, JsonUtil.format(param));
                        }
                    });
                    break;

                case "setPaymentPassword":
                    // Returns a status and a during-registration flag to the calling activity,
                    // then ends the process.
                    Intent result = new Intent();
                    result.putExtra("RETURN_STATUS_CODE", WalletConstant.UNSET_PATTERN_LOCK);
                    result.putExtra("RETURN_DURING_REGISTER", true);
                    setResult(RESULT_OK, result);
                    killWebProcess();
                    break;
                case "finishBizTask":
                    setResult(RESULT_OK, new Intent());
                    killWebProcess();
                    break;
                case "baojieImprovementTask":
                    startActivity(new Intent(this, BaojieListActivity.class));
                    break;
                case "startFaceBioAuth"://刷脸
                    // Its result is handled under VERIFY_FACE_REQUEST_CODE in onActivityResult.
                    startActivityForResult(new Intent(this, HandleFaceVerifyActivity.class), VERIFY_FACE_REQUEST_CODE);
                    break;
                case "isMethodExists":
                    // Replies with the raw string "true" or "false", depending on whether content
                    // is in HybridMethods.METHODS.
                    onNativeSuccess(param.success, HybridMethods.METHODS.contains(param.content) ? "true" : "false");
                    break;
                default:
                    errorMsg = "method不存在";
                    // Unknown methods use the page's own error callback, unlike the parse failures
                    // above.
                    onNativeError(param.error, errorMsg);
                    break;
            }
        }
    }

    /**
     * 是否拦截
     */
    protected boolean isNativeCalled(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return NATIVE_SERVICE_PATH.equals(path);
    }

    /**
     * 发起Native调用
     */
    protected void sendNativeCall(String url) {
        // 切换到主线程执行
        Message msg = Message.obtain();
        msg.what = HANDLE_NATIVE;
        msg.obj = url;
        mHandler.sendMessage(msg);
    }


    /**
     * A callback name that is null or fails isSafeCallbackName is replaced by "success".
     */
    private void onNativeSuccess(String method, String data) {
        if (!isSafeCallbackName(method)) {
            method = "success";
        }
        mWebView.loadUrl(String.format(ON_NATIVE_COMPLETE, method, escapeJsString(data)));
        LogUtil.e(TAG, data);
    }

    private static boolean isSafeCallbackName(String name) {
        // A name must start with a letter, _ or $ and may then contain letters, digits, _, $ and
        // dots; "app.onOk" passes, while "alert(1)" and "" fail.
        return name != null && name.matches("[A-Za-z_$][A-Za-z0-9_$.]*");
    }

    public static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == ':') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void onNativeError(String method, String msg) {
        // A callback name that is null or fails isSafeCallbackName is replaced by "error".
        if (!isSafeCallbackName(method)) {
            method = "error";
        }
        mWebView.loadUrl(String.format(ON_NATIVE_COMPLETE, method, escapeJsString(msg)));
        LogUtil.e(TAG, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests transient music focus when the page leaves the foreground; the result is only
        // logged.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            // 申请焦点
            int requestResult = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                    // 请求得到音乐焦点
                    AudioManager.STREAM_MUSIC,
                    // 申请短暂占有焦点
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // 判断是否申请焦点成功
            if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtil.d(TAG, "I get Audio right:");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is abandoned with the same listener that requested it, and the reference is
        // cleared until the next pause.
        if (mAudioManager != null) {
            //回到前台
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            mAudioManager = null;
        }
    }

    /**
     * JavaScript bridge object whose openImage matches the window.imageListener.openImage call
     * injected by addImageClickListener.
     */
    public class WebAppInterface {
        private Context context;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context context) {
            this.context = context;
        }

        /**
         * 打开点击的照片
         */
        @JavascriptInterface
        public void openImage(String[] imgUrls, String img) {
            ArrayList<String> images = new ArrayList<>();
            for (String imgUrl : imgUrls) {
                images.add(imgUrl);
            }
            Intent intent = new Intent(context, ViewImageActivity.class);
            // indexOf gives the first match when URLs repeat; if img is not in the list, nothing
            // opens.
            int index = images.indexOf(img);
            if (index >= 0) {
                intent.putExtra("current_item", images.indexOf(img));
                intent.putExtra("photos", images);
                startActivity(intent);
            }
        }
    }

    /**
     * 关闭webView所在进程
     */
    public void killWebProcess() {
        // System.exit ends the whole app process, not just this activity.
        finish();
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed, then the foreground service gets its stop action.
        mWebView.destroy();
        Intent stopIntent = new Intent(this, ForegroundService.class);
        stopIntent.setAction("com.norronex.service.ForegroundService.action.stopforeground");
        startService(stopIntent);
    }

    /**
     * @Note 此方法给webView赋予点击事件用于打开HTML图片,现已弃用
     */
    @Deprecated
    private void addImageClickListener() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在发生点击事件的时候调用jsInterface接口
        // 通过js代码找到标签为img的代码块，设置点击的监听事件
        mWebView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "var srcs=[];"
                + "for(var i=0;i<objs.length;i++) "
                + "{"
                + "   srcs.push(objs[i].src);"
                + "   objs[i].onclick=function() "
                + "{         "
                + "window.imageListener.openImage(srcs,this.src);      "
                + "}  "
                + "}"
                + "})()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A URL with no host gets an empty map and a toast. Authorization is added only on the partner
     * path, and X-ORGC on any host passing isHostMatchSmile. Its value is read from SPDao under
     * the stored username plus "KEY_PROJECT_CODE_STR" (user "u1" gives key
     * "u1KEY_PROJECT_CODE_STR"), or "-" if none is stored.
     */
    protected Map<String, String> getHeaders(String url) {
        Map<String, String> header = new HashMap<>();
        String host = Uri.parse(url)
                .getHost();
        if (TextUtils.isEmpty(host)) {
            ToastUtil.toast(this, "url网址有误");
        } else {
            String path = Uri.parse(url)
                    .getPath();
            if (PARTNER_AUTH_PATH.equals(path) &&
                    StringUtil.isHostMatchSmile(host)) {
                header.put("Authorization", getHeaderToken());
            }
            if (StringUtil.isHostMatchSmile(host)) {
                String account = SharedPreferenceDao.getInstance().getSafe("username");
                final String projectCodeStr = SPDao.getInstance()
                        .getData(account + "KEY_PROJECT_CODE_STR", "-", String.class);
                header.put("X-ORGC", projectCodeStr);
            }

        }
        return header;
    }

    /**
     * JSON shape of a native call. success and error name the JavaScript callbacks, method picks
     * the action, and content carries input and, for many methods, the output; the whole object is
     * formatted back to the page.
     */
    class DataParam {
        public String success;
        public String error;
        public String method;
        public String content;
    }
}
