package com.norronex.activity.common.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cocosw.bottomsheet.BottomSheet;
import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.pjsua2.SipCall;
import com.google.camerax.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.advancePay.AdvancePayActivity;
import com.norronex.activity.advancePay.AdvancePayH5Bean;
import com.norronex.activity.common.baojie.BaojieListActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.common.camera.CipherText;
import com.norronex.activity.common.checkin.BlackApplication;
import com.norronex.activity.common.checkin.CoordinateTransformUtil;
import com.norronex.activity.common.checkin.IsCheckInOK;
import com.norronex.activity.common.checkin.MapPoint;
import com.norronex.activity.common.checkin.ProjectLocation;
import com.norronex.activity.common.checkin.VSFaceMatchActivity;
import com.norronex.activity.common.checkin.WaterData;
import com.norronex.activity.common.qrcode.QrCodeResult;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.common.resident.ResidentTaskListActivityV2;
import com.norronex.activity.common.web.localstorage.LocalStorageHelper;
import com.norronex.activity.elderly.utils.AssistManager;
import com.norronex.activity.guide.GuideBean;
import com.norronex.activity.guide.GuideCallBack;
import com.norronex.activity.guide.GuideUtils;
import com.norronex.activity.keeper.customer.activity.AddNewCustomAct;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.mainPage.feigetask.bean.DownLoadResult;
import com.norronex.activity.mainPage.feigetask.factory.FeigeTaskContainerFactory;
import com.norronex.activity.mainPage.feigetask.ui.TaskDetailActivity;
import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTaskDetailViewModel;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.activity.receipt.ReceiptHouseResult;
import com.norronex.activity.receipt.ReceiptProjectResult;
import com.norronex.activity.user.FeedbackActivity;
import com.norronex.cache.CacheConfig;
import com.norronex.constant.WalletConstant;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.BlackApplicationDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.HttpConstant;
import com.norronex.http.param.ScanQrCodeParams;
import com.norronex.http.response.PushExtras;
import com.norronex.http.response.ScanQrCodeResult;
import com.norronex.im.ocr.ui.OCRDiscriminateActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.ResultData;
import com.norronex.router.RouterDispatcher;
import com.norronex.sip.LoginHelper;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.AntiShakeUtils;
import com.norronex.util.BitMapUtil;
import com.norronex.util.BottomSheetUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.FileStorage;
import com.norronex.util.Installation;
import com.norronex.util.JsonUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.MyTextUtils;
import com.norronex.util.StringUtils;
import com.norronex.util.SystemTTS;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.WeiXinUtils;
import com.norronex.util.WeixinWorkUtils;
import com.norronex.util.ntp.NtpUtils;
import com.norronex.widget.CommonDialog;
import com.norronex.widget.HttpAuthenticationDialog;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.Router;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.libvanke.util.JSONUtils;
import com.aldemex.wyguide.R;
import com.zenglb.androidndk.WaterCameraNDKinterface;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import static com.norronex.activity.fm.WebViewActivity.escapeJsString;

/**
 * Implements EasyPermissions.PermissionCallbacks so that results passed on from
 * onRequestPermissionsResult arrive in onPermissionsGranted or onPermissionsDenied. There the
 * request code decides which native action resumes, or which permission set is asked for again.
 */
public class WebViewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Navigations to URLs that start with AL_SCHEME, WX_SCHEME or WXWORK_SCHEME are not loaded in
     * the WebView. shouldOverrideUrlLoading hands them to another app through ACTION_VIEW and only
     * logs the exception when no app can open them.
     */
    private static final String AL_SCHEME = "alipays://";
    private static final String WX_SCHEME = "weixin://";
    private static final String NATIVE_SERVICE_PATH = "/native_service";
    /**
     * onNativeSuccess and onNativeError fill this with a callback name and an escaped message. For
     * example, the name onDone and the message ok give javascript:onDone('ok'), which calls the
     * page function onDone with the string ok.
     */
    private static final String ON_NATIVE_COMPLETE = "javascript:%s('%s')"; //回调到 js 时的格式 参数1：方法名，参数2：结果
    /**
     * shouldOverrideUrlLoading matches this path together with StringUtils.isHostMatchRequired on
     * the host. On a match it shows the toolbar and its right button and keeps the URL in
     * reLoadUrl, so onRightBtnClick can load the page again.
     */
    protected static final String PARTNER_AUTH_PATH = "/api/norronex/oauth/app/authorize";
    String TAG = WebViewActivity.class.getName();

    /**
     * ButterKnife binds these watermark views from act_webview. generateQrCode fills them, and
     * getBitmapFromView(watermarkLayout) draws them into the bitmap that is joined under the face
     * photo.
     */
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIv;
    @BindView(R.id.location_logo)
    ImageView locationLogo;

    @BindView(R.id.watermark_layout)
    RelativeLayout watermarkLayout;

    /**
     * Created in code in onCreate rather than inflated, added as the first child of webViewParent,
     * and set to null in onDestroy after destroy(). onNativeSuccess and onNativeError check for
     * null, so callbacks that fire after teardown send nothing.
     */
    protected WebView mWebView;
    private TextView shareBtn;
    private ProgressBar topLoadingBar;
    private LinearLayout contentView;
    private LinearLayout rootView;
    /**
     * Suffix that loadUrlAfterInit appends to /mobile/previewFile? URLs and that onShareWeb
     * removes from the current URL before sharing. It stays empty for other pages, and replacing
     * an empty string leaves the URL unchanged.
     */
    private String shareParamUrl = "";

    /**
     * REQUEST_PICK_IMAGE and REQUEST_CAPTURE both lead to cropPhoto. Its result, under
     * REQUEST_PICTURE_CUT, is uploaded by upLoadAvatar and sent for text recognition by
     * patchStaff. This is the flow behind the ocrDiscriminate bridge method.
     */
    private static final int REQUEST_PICK_IMAGE = 1;//直接从相册获取
    private static final int REQUEST_CAPTURE = 2;//调用照相机返回图片文件
    private static final int REQUEST_PICTURE_CUT = 3;//裁剪结果
    /**
     * When a result arrives under this code, onActivityResult passes its data URI with the bounds
     * 1080 and 1080 to BitMapUtil.getSimpleByBelowLine. It then returns the bitmap to the page
     * through backImgToJS.
     */
    private static final int REQUEST_SOFT_CAMERA = 5;

    //type为值为1,4，=1支持相机拍摄，=4 支持相册选择多张照片
    private static final int REQUEST_TAKE_SYSTEM_IMAGE = 1001;//相机
    /**
     * Activity-result codes and permission request codes are handled in different callbacks. This
     * value can therefore share 1003 with REQUESTFORLOCATION, and 1001 above can share with
     * REQUESTFORSYSTEMV2, without the two paths mixing.
     */
    private static final int REQUEST_SELECT_SYSTEM_IMAGE = 1003;//相册

    /**
     * startFaceBioAuth starts HandleFaceVerifyActivity with this code. An OK result answers the
     * success callback with "2"; any other result answers the error callback with "-2".
     */
    private static final int VERIFY_FACE_REQUEST_CODE = 6;//人脸识别来源

    /**
     * The watermark camera (CameraActivity) returns a PHOTO_PATH_KEY extra under this code. The
     * photo goes back to the page as base64 through backImgToJS, and deleteCameraXFile then cleans
     * the app's Pictures folder.
     */
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;

    /**
     * Same camera, but the photo is saved under CacheConfig.CACHE_WATER_IMAGE and uploaded through
     * uploadImgToJSV5. The page receives the uploaded URL instead of base64.
     */
    private static final int REQUEST_TAKE_WATER_IMAGE_URL = 10000;

    /**
     * Shares the value 1002 with FILE_CHOOSER_RESULT_CODE and REQUESTFORSYSTEMV1. onActivityResult
     * sends an OK result with 1002 to this album case, and any other result with 1002 to the
     * file-chooser case.
     */
    private static final int REQUEST_SELECT_WATER_IMAGE = 1002;//相册
    /**
     * Album results under the V4 code are compressed by Luban and returned as one base64 string.
     * Results under the V5 code are compressed, uploaded, and answered with the joined URLs.
     */
    private static final int REQUEST_SELECT_WATER_IMAGE_V4 = 10021;//相册
    private static final int REQUEST_SELECT_WATER_IMAGE_V5 = 100021;//相册

    /**
     * onShowFileChooser starts the picker with this code. The result is converted with
     * FileChooserParams.parseResult and given to mFilePathCallback, whether or not the result is
     * OK.
     */
    private static final int REQUEST_FILE_CHOOSE = 2001;
    /**
     * Face match started by the faceCheck bridge method. An OK result is stamped with the
     * watermark and returned as base64; other results answer the error callback with a code.
     */
    private static final int REQUEST_FACE_RESULT = 2002;

    /**
     * Preference key that backImgToJS, backImgToJSV4 and uploadImgToJSV5 set to false whenever
     * they have no image to process.
     */
    public static final String isNeedSoftCamera = "SOFTCAMERA";

    /**
     * When true, onDestroy broadcasts action_go_home through LocalBroadcastManager.
     */
    public static final String IS_TASK = "IS_TASK";
    /**
     * If set, the toolbar back button first shows a confirmation dialog with this text as its
     * title.
     */
    public static final String EXIT_TIPS = "EXIT_TIPS";

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String TITLE_VISIBLE = "titleVisible";
    /**
     * Makes onShareWeb build a ShareKnowledgeParam from the current page. loadUrlAfterInit also
     * switches it on for URLs that contain /mobile/previewFile?.
     */
    public static final String IS_KNOWLEDGE_SHARE = "is_knowledge_share";

    /**
     * onPageStarted sets this to the URL of each page that begins loading.
     * shouldOverrideUrlLoading compares against it to tell a fresh navigation from a redirect met
     * while going back.
     */
    String startUrl;
    /**
     * Last URL seen by shouldOverrideUrlLoading; onRestart uses it to decide whether to call the
     * page's restartPage function.
     */
    protected String loadedUrl;
    /**
     * onKeyDown sets this when the back key steps back in the WebView history. The next
     * header-bearing navigation in shouldOverrideUrlLoading clears it.
     */
    boolean isGoBack = false;
    /**
     * Holds the wall-clock time of the last back press that moved the WebView back.
     * shouldOverrideUrlLoading treats a navigation less than 600 ms after it as part of that back
     * step.
     */
    private long resumeTime = 0;
    /**
     * Payload that generateQrCode fills with time, time reliability, staff id, name and geo data.
     * It is then serialised to JSON, encrypted and encoded into the watermark QR code.
     */
    private CipherText cipherText = new CipherText();
    /**
     * Blacklisted packages found by checkHasBlackApp. The list is cleared at the start of each
     * check and returned to the page as a JSON array.
     */
    private List<BlackApplication> checkedBlackApp = new ArrayList<>();

    /**
     * Counts fixes for the getLocation listener. It is reset to 0 on each call and compared with 2
     * and 3 to decide when to give up or answer.
     */
    int locationCount = 0;
    private LocationClient locationClient = null;
    /**
     * Passed to requestAudioFocus and abandonAudioFocus. It ignores every focus change, so it only
     * identifies the focus request.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    protected RelativeLayout webViewParent;
    protected String title;
    protected Toolbar toolbar;
    /**
     * The request being served, replaced by every bridge call. Asynchronous callbacks read this
     * field when they fire, so if a newer call arrives first they answer the newer call's
     * callbacks.
     */
    DataParam param;
    Boolean isTask = false;
    String exitTips;
    /**
     * Coordinates converted to BD-09 by CoordinateTransformUtil.gcj02tobd09. Both stay 0 until the
     * first fix arrives.
     */
    private double latitude = 0, longitude = 0;
    /**
     * Raw GCJ-02 coordinates from the location client, whose option is setCoorType("gcj02"). They
     * are used for the watermark geo data and for the project polygon test.
     */
    private double gdLongitude = 0, gdLatitude = 0;
    protected AudioManager mAudioManager;
    /**
     * Output file of the crop screen; the REQUEST_PICTURE_CUT case uploads the file at its path.
     */
    private Uri cropImgUri;
    private String imagePath;
    private String baseImgPath;
    /**
     * The image methods (toCapture*, toCaptureSystem*) keep their request here. backImgToJS and
     * its variants answer through this object's success callback, so later bridge calls that
     * replace param do not redirect image results.
     */
    private DataParam mDataParam;
    private String version;
    /**
     * Project areas that faceLocation loads from the local DAO. Each holds wifi BSSIDs and polygon
     * points as JSON strings.
     */
    private List<ProjectLocation> projectLocationList = new ArrayList<>();
    private String generalField;
    protected boolean titleVisible;
    /**
     * Most recent permission tips dialog. onPermissionsGranted and the settings dialog callbacks
     * dismiss it.
     */
    PermissionTipsDialog permissionTipsDialog;
    private boolean isKnowledgeShare;
    /**
     * openImageChooserActivity starts its chooser with this code. onActivityResult settles
     * uploadMessage or uploadMessageAboveL under it only in the non-OK branch.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1002;
    private String ssid;
    /**
     * Address bar shown only when AppInstance reports a test build. Other builds never look it up,
     * so every use sits behind an isTest check.
     */
    protected EditText etAddress;
    protected String mUrl;
    /**
     * Content or file URI of the photo. openCamera sets it as the capture target, and the image
     * pickers set it from the returned data; cropPhoto crops this URI.
     */
    private Uri imageUri;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Created during field initialisation on the main thread, so handleNativeCall runs on the main
     * looper. shouldInterceptRequest runs on another thread and posts here instead of touching the
     * WebView itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_NATIVE) {
                handleNativeCall((String) msg.obj);
            }
        }
    };
    private static final int HANDLE_NATIVE = 4;
    /**
     * Set only for partner authorisation pages; onRightBtnClick loads it again with headers.
     */
    protected String reLoadUrl;
    /**
     * putHeaders leaves out the Authorization header for hosts containing this text but still adds
     * X-ORGC.
     */
    private static final String VKBI_HOST = "vkbi.vankeservice";
    private static final String WXWORK_SCHEME = "wxwork://";
    /**
     * Permission request codes. After a grant, havePermissionThenDo resumes only
     * REQUESTFORLOCATION, REQUESTFORUUID and REQUESTFORAMAPLOCATION. For the picture and system
     * codes a grant only dismisses the dialog, and the page action has to be started again.
     */
    private static final int REQUESTFORLOCATION = 1003;
    private static final int REQUESTFORPICTURE = 1004;
    private static final int REQUESTFORUUID = 1005;
    private static final int REQUESTFORSYSTEMV1 = 1002;
    private static final int REQUESTFORSYSTEMV2 = 1001;
    private static final int REQUESTFORAMAPLOCATION = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set while the base
        // class initialises.
        Router.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        setContentView(R.layout.act_webview);
        // Binding must come after setContentView so that the watermark views from act_webview
        // exist.
        ButterKnife.bind(this);
        exitTips = getIntent().getStringExtra(EXIT_TIPS);
        isTask = getIntent().getBooleanExtra(IS_TASK, false);
        title = getIntent().getStringExtra(TITLE);
        titleVisible = getIntent().getBooleanExtra(TITLE_VISIBLE, false);
        isKnowledgeShare = getIntent().getBooleanExtra(IS_KNOWLEDGE_SHARE, false);

        // Built in code with mContext rather than from the layout, which lets onDestroy detach and
        // destroy it. Index 0 in webViewParent places it beneath the layout's other children in
        // drawing order.
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle(title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareBtn = (TextView) findViewById(R.id.share_btn);
        // The toolbar starts hidden unless the launcher asked for a title. Knowledge sharing and
        // partner pages can show it later.
        toolbar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        topLoadingBar = findViewById(R.id.myProgressBar);//进度条可以自己定制
        webViewParent = (RelativeLayout) findViewById(R.id.rl_webView_parent);
        contentView = findViewById(R.id.content_view);
        rootView = findViewById(R.id.root_view);
        webViewParent.addView(mWebView, 0);


        // Test builds show an editable address bar filled with the launch URL. Enter hides the
        // keyboard and loads the typed address with the same headers as any other load.
        if (AppInstance.getInstance().isTest()) {
            etAddress = findViewById(R.id.et_address);
            etAddress.setVisibility(View.VISIBLE);
            etAddress.setText(getIntent().getStringExtra(URL));
            etAddress.setOnKeyListener((v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(),
                                    0);
                        }
                        String url = etAddress.getText().toString();
                        mWebView.loadUrl(url, putHeaders(url));
                        return true;

                    }
                }
                // Other keys and key-up events return false so the EditText still handles normal
                // typing.
                return false;

            });
        }

        // init installs the clients and the VSNative_v2 bridge before loadUrlAfterInit starts the
        // first load, so the first page already has them.
        init();

        loadUrlAfterInit();

        // Checked after loadUrlAfterInit because that method turns isKnowledgeShare on for preview
        // URLs even when the launch extra was false.
        if (isKnowledgeShare) {
            shareBtn.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            titleVisible = true;
        }
        baseImgPath = getCacheDir().getAbsoluteFile().toString() + File.separator;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the back/forward list with the activity state; onRestoreInstanceState restores it
        // after onCreate has already issued loadUrlAfterInit.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        mWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onRightBtnClick(View v) {
        // reLoadUrl is set only when shouldOverrideUrlLoading meets PARTNER_AUTH_PATH on a matched
        // host, so the right button reloads that authorisation page.
        if (mWebView != null && !TextUtils.isEmpty(reLoadUrl)) {
            mWebView.loadUrl(reLoadUrl, putHeaders(reLoadUrl));
        }
    }

    public void onShareWeb(View v) {
        // Knowledge sharing removes the staff and enterprise suffix that loadUrlAfterInit added.
        // For example, .../previewFile?id=7&staffId=12&enterpriseCode=ABC is shared as
        // .../previewFile?id=7.
        if (isKnowledgeShare) {
            ShareKnowledgeParam shareParam = new ShareKnowledgeParam(mWebView.getTitle(),
                    "点击查看文件详情", mWebView.getUrl().replace(shareParamUrl, ""),
                    "common_card_icon");
            startActivity(new Intent(this, ShareKnowledgeDialogActivity.class).putExtra("data", shareParam));
        } else {
            String desc;
            // The share text is the WebView content description when it is non-empty, otherwise
            // the current URL.
            if (mWebView.getContentDescription() != null && !TextUtils.isEmpty(mWebView.getContentDescription().toString())) {
                desc = mWebView.getContentDescription().toString();
            } else {
                desc = mWebView.getUrl();
            }
            ShareParam shareParam = new ShareParam(mWebView.getTitle(),
                    mWebView.getUrl(),
                    desc);
            startActivity(new Intent(this, ShareWebDialogActivity.class).putExtra("data", shareParam));
        }

    }

    /**
     * Configures the settings, the WebViewClient that routes navigations and bridge URLs, and the
     * WebChromeClient for progress, titles, full-screen video and file choosing. It also adds the
     * VSNative_v2 bridge and the task download observer. onCreate calls it once, before the first
     * load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void init() {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式

        settings.setJavaScriptEnabled(true);//开启 Javascript
        settings.setDomStorageEnabled(true);//开启 DOM 缓存机制
        // File access is off, and file: pages may read neither other files nor any origin.
        // JavaScript and DOM storage stay on for the pages and the bridge.
        settings.setAllowFileAccess(false);//关闭文件访问
        settings.setAllowFileAccessFromFileURLs(false);//禁止 file: url 的页面访问其他 file: url 内容
        settings.setAllowUniversalAccessFromFileURLs(false);//禁止 file: url 的页面访问任何来源


        settings.setAppCacheEnabled(true);//开启 AppCache
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//如何使用已经缓存过的资源

        /*设置是否启用地理定位*/
        settings.setGeolocationEnabled(true);
        // Geolocation data is stored in the app's private database directory.
        // onGeolocationPermissionsShowPrompt grants every origin without retaining the choice.
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());

        settings.setDomStorageEnabled(true);//开启DOM存储
        settings.setDatabaseEnabled(true);//启用数据库
        // Only before KitKat is the WebSQL path set here; later WebView versions choose their own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//data数据库路径配置
            settings.setDatabasePath(getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getPath() + "/Local Storage/");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            //混合内容按兼容模式处理（不加载 http 脚本）
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote WebView debugging is enabled only for test builds on KitKat and later.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && AppInstance.getInstance().isTest()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Prefixes the WebView's default agent, giving HttpConstant.USER_AGENT, then a hyphen,
        // then the default string such as Mozilla/5.0 (Linux; Android ...).
        settings.setUserAgentString(HttpConstant.USER_AGENT + "-" + settings.getUserAgentString());

        /*设置cookie*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop the WebView refuses third-party cookies by default. This WebView
            // accepts them, so frames and requests from other hosts can set and send cookies.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 设置滚动条样式

        // 新建子类WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                // The WebView calls shouldInterceptRequest off the main thread, so bridge URLs
                // that the page fetches as resources are posted to mHandler. The text/json
                // response with null data ends the request without any network traffic.
                if (isNativeCalled(url)) {
                    sendNativeCall(url);
                    return new WebResourceResponse("text/json", "utf-8", null);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A partner authorisation page on a matched host shows the toolbar and the reload
                // button. Any other navigation resets the toolbar from titleVisible and hides the
                // button.
                if (PARTNER_AUTH_PATH.equals(Uri.parse(url).getPath()) && StringUtils.isHostMatchRequired(Uri.parse(url).getHost())) {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
                    reLoadUrl = url;
                } else {
                    findViewById(R.id.toolbar).setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                    findViewById(R.id.btn_right).setVisibility(View.GONE);
                }
                // Recorded before any branch returns, so bridge and tel: URLs are recorded too.
                loadedUrl = url;

                LogUtil.d(TAG, "httpUrl-> " + url);
                // etAddress exists only in test builds, hence the same isTest check as in
                // onCreate.
                if (AppInstance.getInstance().isTest()) {
                    etAddress.setText(url);
                }
                // Bridge URLs reached by navigation are handled here, and those fetched as
                // resources in shouldInterceptRequest; in both cases the page stays where it is.
                if (isNativeCalled(url)) {
                    sendNativeCall(url);
                    return true;
                }

                // tel: links open the dialer with the number filled in, and the WebView does not
                // navigate.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    WebViewActivity.this.startActivity(intent);
                    return true;
                }
                // putHeaders returns a non-empty map only for hosts matched by
                // StringUtils.isHostMatchRequired, so only those loads are reissued with headers.
                // Other URLs fall through to the scheme checks.
                if (!putHeaders(url).isEmpty()) {
                    // Reloads with headers unless all four hold: startUrl is set, the URL differs
                    // from it, a back press set isGoBack, and that press was under 600 ms ago.
                    // Example: back pressed at t, and the previous page redirects to a new URL at
                    // t+200 ms, so the else branch runs.
                    if (TextUtils.isEmpty(startUrl)//第一次进来时 startUrl 为空
                            || startUrl.equals(url)
                            || !isGoBack
                            || (System.currentTimeMillis() - resumeTime) >= 600) {
                        view.loadUrl(url, putHeaders(url));
                        isGoBack = false;
                        return true;
                    } else {
                        // Inside the 600 ms window the redirect is not followed with headers. The
                        // WebView goes one more step back, or the activity finishes when no
                        // history is left.
                        isGoBack = false;
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            killWebProcess();
                        }
                    }
                }

                // Each custom-scheme URL is sent to an outside app in a new task; returning true
                // keeps the WebView from trying to load it.
                if (url.startsWith(WX_SCHEME) || url.startsWith(AL_SCHEME) || url.startsWith(WXWORK_SCHEME)) {
                    LogUtil.d(TAG, "处理自定义scheme-->" + url);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        WebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        // 防止没有安装的情况
                        e.printStackTrace();
                    }
                    return true;
                }
                // Any other URL, such as an http or https address on a host without headers, is
                // left for the WebView to load.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                // startUrl changes here for every page, including redirect targets, which is the
                // value the 600 ms check compares against.
                startUrl = url;
                LogUtil.d(TAG, "httpUrl-> onPageStarted" + url);
                // The share button is shown for hosts matched by StringUtils.isHostMatchShare.
                // INVISIBLE keeps its space in the toolbar, and knowledge sharing keeps the button
                // visible whatever the host.
                if (StringUtils.isHostMatchShare(startUrl)) {
                    shareBtn.setVisibility(View.VISIBLE);
                } else if (!isKnowledgeShare) {
                    shareBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                // The load stays paused until the handler is settled. The dialog names the main
                // error type, and its buttons settle the handler with proceed on Continue or
                // cancel on Cancel.
                CommonDialog commonDialog = new CommonDialog(WebViewActivity.this);
                String content;
                switch (error.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        content = "证书还没有生效。";
                        break;
                    case SslError.SSL_EXPIRED:
                        content = "证书已过期。";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        content = "证书的主机名不匹配。";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        content = "不是可信任的证书颁发机构。";
                        break;
                    default:
                        content = "SSL证书错误";
                        break;
                }
                content += " 你想要继续访问吗？";
                commonDialog.setTitle("服务器SSL证书异常");
                commonDialog.setMessage(content);
                commonDialog.setPositive("继续");
                commonDialog.setNegtive("取消");
                // Each button settles the handler once; until one is pressed the page does not
                // continue.
                commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        //这里表示继续访问
                        handler.proceed();
                    }

                    @Override
                    public void onNegtiveClick() {
                        handler.cancel();
                    }
                });
                commonDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d(TAG, "httpUrl-> onPageFinished" + url);
                // From Lollipop MR1, CookieManager.flush writes cookies to storage after every
                // page; older versions sync through CookieSyncManager instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    CookieManager.getInstance().flush();
                } else {
                    CookieSyncManager.createInstance(mContext).sync();
                    CookieManager.getInstance().setAcceptCookie(true);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host, final String realm) {
                // Stored credentials are reused only when the handler allows it and the WebView
                // returns exactly a user name and a password. Otherwise the user is asked through
                // showHttpAuthentication.
                String[] authUsernamePassword = null;

                if (handler.useHttpAuthUsernamePassword() && view != null) {
                    authUsernamePassword = view.getHttpAuthUsernamePassword(host, realm);
                }
                String httpUsername = null;
                String httpPassword = null;
                if (authUsernamePassword != null && authUsernamePassword.length == 2) {
                    httpUsername = authUsernamePassword[0];
                    httpPassword = authUsernamePassword[1];
                }
                if (httpUsername != null && httpPassword != null) {
                    Logger.d("http auth reuse = " + httpUsername);
                    handler.proceed(httpUsername, httpPassword);
                } else {
                    showHttpAuthentication(handler, host, realm);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                super.onReceivedHttpError(view, request, errorResponse);

            }
        });

        // 新建WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The full-screen view being shown, such as HTML5 video, and the callback that must be
            // told when it is dismissed. Both are null while nothing is in full screen.
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;

            // 设置网页加载的进度条
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so a new load after a
                // finished one brings the bar back.
                if (newProgress == 100) {
                    topLoadingBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == topLoadingBar.getVisibility()) {
                        topLoadingBar.setVisibility(View.VISIBLE);
                    }
                    topLoadingBar.setProgress(newProgress);
                }

                super.onProgressChanged(webView, newProgress);
            }

            /**
             * 动态显示h5网页的标题
             */
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page title replaces the toolbar title only when the toolbar is shown and the
                // launcher gave no title. The parameter title shadows the field, hence the
                // WebViewActivity.this qualifier.
                if (titleVisible) {
                    if (TextUtils.isEmpty(WebViewActivity.this.title)) {
                        setTitle(title);
                    }
                }
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                                long quota, final long estimatedDatabaseSize,
                                                long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the estimated size; for example, an estimate of 5 MB raises the
                // quota to 10 MB. The passed quota and totalQuota are not used.
                quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Every origin gets location access without a prompt. Passing false as the last
                // argument means the choice is not retained, so the WebView asks again later and
                // gets the same grant.
                callback.invoke(origin, true, false);// 第二个参数是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);

            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback requestedOrientation) {
                super.onShowCustomView(view, requestedOrientation);
                // A second full-screen request while a view is already shown is dismissed at once.
                if (mCustomView != null) {
                    requestedOrientation.onCustomViewHidden();
                    return;
                }
                // Entering full screen hides the status bar, adds the custom view to rootView,
                // hides the normal content, forces landscape and sets a black background;
                // onHideCustomView reverses each step.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mCustomView = view;
                rootView.addView(mCustomView);
                mCustomViewCallback = requestedOrientation;
                contentView.setVisibility(View.GONE);

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                rootView.setBackgroundColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onHideCustomView() {
                // The content is made visible before the null check, so a hide call with nothing
                // shown still restores it.
                contentView.setVisibility(View.VISIBLE);
                if (mCustomView == null) {
                    return;
                }

                mCustomView.setVisibility(View.GONE);
                rootView.removeView(mCustomView);
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                // The orientation returns to portrait, not to whatever was in effect before full
                // screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rootView.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));


                super.onHideCustomView();

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A request still pending is answered with null first, so the page's earlier file
                // input is settled before the new callback replaces it.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
                mFilePathCallback = filePathCallback;

                // fileChooserParams.createIntent builds the picker from the input's accept types;
                // the result comes back under REQUEST_FILE_CHOOSE.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_FILE_CHOOSE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning false after clearing the field tells the WebView that no chooser
                    // was shown.
                    mFilePathCallback = null;
                    return false;
                }
                return true;
            }

        });
        // Pages call window.VSNative_v2.callNative(json). Only methods annotated with
        // @JavascriptInterface are reachable from the page.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "VSNative_v2");

        // View model from FeigeTaskContainerFactory. The downloadTask bridge method asks it to
        // load a task, and the observer below reacts to the download outcome.
        feigeTaskDetailViewModel = ViewModelProviders.of(this, FeigeTaskContainerFactory.getInstance(AppInstance.getInstance())).get(FeigeTaskDetailViewModel.class);

        feigeTaskDetailViewModel.getmDownLoadResult().observe(this, new Observer<DownLoadResult>() {
            @Override
            public void onChanged(DownLoadResult downLoadResult) {
                Toasty.normal(WebViewActivity.this, downLoadResult.downLoadSucc ? "下载成功" : "下载失败").show();
                // On success the task detail screen opens with the task ids from the result and
                // this page finishes; on failure only the toast is shown.
                if (downLoadResult.downLoadSucc) {
                    String task = feigeTaskDetailViewModel.getmDetail().getValue();
                    Intent intent = new Intent(WebViewActivity.this, TaskDetailActivity.class);
                    intent.putExtra("taskId", downLoadResult.taskId);
                    intent.putExtra("packageTaskId", downLoadResult.packageTaskId);
                    startActivity(intent);
                    finish();
                }
            }
        });


    }

    private void openImageChooserActivity() {
        // Opens a system chooser for any openable image; its result comes back under
        // FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    private void showHttpAuthentication(final HttpAuthHandler handler, String host, String realm) {
        // Asks for credentials for this host and realm. The dialog's buttons settle the handler
        // with cancel, or with the typed name and password.
        new HttpAuthenticationDialog(this)
                .setTitle("需要进行身份验证")
                .setHost(host)
                .setRealm(realm)
                .setOnClickBottomListener(new HttpAuthenticationDialog.OnClickBottomListener() {
                    @Override
                    public void onNegtiveClick() {
                        handler.cancel();
                    }

                    @Override
                    public void onPositiveClick(String name, String password) {
                        Logger.d("http auth  = " + name);
                        handler.proceed(name, password);
                    }
                })
                .show();
    }

    private void loadUrlAfterInit() {
        // Reads the launch URL and treats a missing one as empty. File preview URLs get the staff
        // id and organisation code appended, then the URL is loaded with headers.
        String url = getIntent().getStringExtra(URL);
        int id = 0;
        String safe = "";
        // Without a stored staff profile, id stays 0 and the organisation code stays empty, which
        // gives &staffId=0&enterpriseCode=.
        MeResult staffMe = SharedPreferenceDao.getInstance(this).getStaffMe();
        if (staffMe != null) {
            id = staffMe.getId();
            safe = SharedPreferenceDao.getInstance().getSafe("current_orga");
        }
        Logger.e("webview init url:" + url);
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        // Example: .../mobile/previewFile?id=7 with staff 12 and code ABC loads
        // .../mobile/previewFile?id=7&staffId=12&enterpriseCode=ABC; onShareWeb later removes the
        // suffix.
        if (url.contains("/mobile/previewFile?")) {
            isKnowledgeShare = true;
            shareParamUrl = "&staffId=" + id + "&enterpriseCode=" + safe;
            url += shareParamUrl;
        }
        // For URLs flagged by StringUtils.isScreenOrientationUnspecified, the screen follows the
        // sensor and user settings instead of a fixed orientation.
        if (StringUtils.isScreenOrientationUnspecified(url)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // An empty URL still reaches putHeaders, which shows the URL error toast and returns no
        // headers.
        mWebView.loadUrl(url, putHeaders(url));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With history, the back key steps back in the WebView and opens the 600 ms window used by
        // shouldOverrideUrlLoading; without history the key goes to the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            isGoBack = true;
            resumeTime = System.currentTimeMillis();
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBack(View v) {
        // Without exit text the page closes at once. With exit text a dialog asks first, and its
        // negative button leaves the page open.
        if (TextUtils.isEmpty(exitTips)) {
            killWebProcess();
        } else {
            new CommonDialog(WebViewActivity.this)
                    .setTitle(exitTips)
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            killWebProcess();
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    })
                    .show();
        }
    }

    private void openCamera(int type) {
        // Captures into a temp file named tempTake.jpg under CacheConfig.CACHE_IMAGE. Type 1
        // returns through REQUEST_TAKE_SYSTEM_IMAGE and is sent as base64; any other type returns
        // through REQUEST_CAPTURE and goes on to cropping and OCR.
        File file = new FileStorage(CacheConfig.CACHE_IMAGE).createTempFile("tempTake.jpg");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.aldemex.wyguide.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, type == 1 ? REQUEST_TAKE_SYSTEM_IMAGE : REQUEST_CAPTURE);
    }

    /**
     * Sends one bitmap to the page as a JPEG data URL in mDataParam.content, with the whole
     * mDataParam as JSON on its success callback. A null bitmap resets the soft-camera preference
     * and shows a retry toast without answering the page.
     */
    private void backImgToJS(Bitmap bitmapIn, boolean isSystem) {
        if (bitmapIn == null) {
            SharedPreferenceDao.getInstance(mContext).put(isNeedSoftCamera, false);
            ToastUtil.toast(WebViewActivity.this, "图片处理失败，请重试！");
            return;
        }
        // The quality step per round is 4 for app camera, face and watermark images, and 7 for
        // system camera and album images.
        int compressRang = 4;
        if (isSystem) {
            compressRang = 7;
        }
        ByteArrayOutputStream kBos = new ByteArrayOutputStream();
        bitmapIn.compress(Bitmap.CompressFormat.JPEG, 90, kBos);
        LogUtil.e(TAG, "before compress-> 1   " + kBos.toByteArray().length / 1024 + " kb");
        // While the last output is over 140 KB (after integer division, so 141 KB recompresses but
        // 140.9 KB does not), up to seven rounds recompress the original bitmap. With step 7 the
        // qualities are 83, 76, 69, 62, 55, 48, 41; with step 4 they are 86, 82, 78, 74, 70, 66,
        // 62. The last output is used even if it is still larger.
        for (int i = 1; i < 8; i++) {
            if (kBos.toByteArray().length / 1024 > 140) {
                kBos.reset();
                bitmapIn.compress(Bitmap.CompressFormat.JPEG, 90 - compressRang * i, kBos);
                LogUtil.e(TAG, "after compress->  " + i + "    " + (90 - compressRang * i) + "   " + kBos.toByteArray().length / 1024 + " kb");
            }
        }
        LogUtil.e(TAG, "after compress-> end " + kBos.toByteArray().length / 1024 + " kb");
        // Test builds show the step and the final size, for example "7   120 kb".
        if (AppInstance.getInstance().isTest()) {
            Toast.makeText(mContext, compressRang + "   " + kBos.toByteArray().length / 1024 + " kb", Toast.LENGTH_SHORT).show();
        }
        // Without mDataParam there is no callback name, so onNativeError falls back to the page
        // function named error.
        if (mDataParam != null) {
            mDataParam.content = "data:image/jpg;base64," + Base64.encodeToString(kBos.toByteArray(), Base64.NO_WRAP);
            onNativeSuccess(mDataParam.success, JsonUtil.format(mDataParam));
        } else {
            onNativeError(null, "error");
        }
        try {
            kBos.flush();
            kBos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses each path with Luban and joins the base64 data URLs with | into one string. The
     * string is answered through mDataParam's success callback when the listener for the last
     * index runs. An empty list is treated like a failed image.
     */
    private void backImgToJSV4(List<String> waterPhotoPathArray, boolean isSystem) {
        if (waterPhotoPathArray == null || waterPhotoPathArray.size() == 0) {
            SharedPreferenceDao.getInstance(mContext).put(isNeedSoftCamera, false);
            ToastUtil.toast(WebViewActivity.this, "图片处理失败，请重试！");
            return;
        }

        StringBuffer uploadFileUrl = new StringBuffer();
        for (int i = 0; i < waterPhotoPathArray.size(); i++) {
            final int finalI = i;
            // Luban leaves files under 128 KB uncompressed. The filter also keeps empty paths and
            // GIFs out of compression, and each file gets its own asynchronous listener.
            Luban.with(this)
                    .load(waterPhotoPathArray.get(i).toString())
                    .ignoreBy(128)           //图片大小过滤阈值
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    LogUtil.e("wft ", " Luban---" + file.getAbsolutePath());
                    Bitmap bitmapIn = BitmapFactory.decodeFile(file.getAbsolutePath());
                    ByteArrayOutputStream kBos = new ByteArrayOutputStream();
                    // The Luban output is re-encoded at quality 100, so the size of the data URL
                    // follows the compressed file.
                    bitmapIn.compress(Bitmap.CompressFormat.JPEG, 100, kBos);
                    if (AppInstance.getInstance().isTest()) {
                        Toast.makeText(mContext, "   " + kBos.toByteArray().length / 1024 + " kb", Toast.LENGTH_SHORT).show();
                    }
                    // The last index appends without a separator and answers; earlier indexes
                    // append with |, so three images give A|B|C. What is sent is whatever has been
                    // appended when the last index's listener runs.
                    if (finalI == waterPhotoPathArray.size() - 1) {
                        uploadFileUrl.append("data:image/jpg;base64," + Base64.encodeToString(kBos.toByteArray(), Base64.NO_WRAP));
                        if (mDataParam != null) {
                            mDataParam.content = uploadFileUrl.toString();
                            onNativeSuccess(mDataParam.success, JsonUtil.format(mDataParam));
                        } else {
                            onNativeError(null, "error");
                        }

                    } else {
                        uploadFileUrl.append("data:image/jpg;base64," + Base64.encodeToString(kBos.toByteArray(), Base64.NO_WRAP) + "|");
                    }
                    //多张图片之间用 | 拼接
                    try {//释放资源
                        kBos.flush();
                        kBos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onNativeError(null, "error");

                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.e("wft ", " Luban onError :" + e.getLocalizedMessage());
                    onNativeError(null, "error");

                }
            }).launch();
        }
    }

    /**
     * Compresses each path with Luban, uploads each result through CosUploadHelper under
     * jsbridge/norronex, and answers with the uploaded URLs joined by |. A compression or upload
     * failure answers the page function named error.
     */
    private void uploadImgToJSV5(List<String> waterPhotoPathArray) {
        if (waterPhotoPathArray == null || waterPhotoPathArray.size() == 0) {
            SharedPreferenceDao.getInstance(mContext).put(isNeedSoftCamera, false);
            ToastUtil.toast(WebViewActivity.this, "图片处理失败，请重试！");
            return;
        }

        StringBuffer uploadFileUrl = new StringBuffer();


        // A one-element array because the anonymous callbacks may only capture effectively final
        // locals. It counts finished uploads, not loop indexes.
        int[] uploadNum = {0};
        for (int i = 0; i < waterPhotoPathArray.size(); i++) {
            Luban.with(this)
                    .load(waterPhotoPathArray.get(i).toString())
                    .ignoreBy(128)           //图片大小过滤阈值
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    LogUtil.e("wft ", " Luban---" + file.getAbsolutePath());
                    CosUploadHelper.getInstance().uploadFile(file.getAbsolutePath(), "jsbridge/norronex",
                            new CosUploadHelper.CosCallBack() {
                                @Override
                                public void onSuccess(String s, String remotePath) {
                                    // The upload that finds size - 1 earlier completions is the
                                    // last to finish, so it appends without | and answers. Two
                                    // files: the first completes with counter 0 and appends url1|,
                                    // making the counter 1; the second sees 1 and sends url1|url2.
                                    LogUtil.e("wft ", " Luban url---" + s);
                                    //全部上传完后把 url 列表回传给 js
                                    if (uploadNum[0] == waterPhotoPathArray.size() - 1) {
                                        uploadFileUrl.append(s);
                                        if (mDataParam != null) {
                                            mDataParam.content = uploadFileUrl.toString();
                                            onNativeSuccess(mDataParam.success, JsonUtil.format(mDataParam));
                                        } else {
                                            onNativeError(null, "param == null");
                                            Toasty.normal(mContext, "param == null").show();
                                        }
                                    } else {
                                        uploadFileUrl.append(s + "|");
                                    }
                                    uploadNum[0]++;
                                }

                                @Override
                                public void onError(Exception clientException, Exception serviceException) {
                                    onNativeError(null, "error ：" + clientException.getLocalizedMessage());
                                    Toasty.normal(mContext, "error ：" + clientException.getLocalizedMessage()).show();
                                }

                                @Override
                                public void process(long currentSize, long totalSize) {

                                }
                            });


                }

                @Override
                public void onError(Throwable e) {
                    onNativeError(null, "error：" + e.getLocalizedMessage());
                    Toasty.normal(mContext, "" + e.getLocalizedMessage()).show();
                }
            }).launch();
        }
    }


    /**
     * Posts the scanned code and type to the server. An action_type of url loads action_id in the
     * WebView with headers; tips shows action_id in a one-button dialog; other types do nothing. A
     * failure, after the base observer's own handling, answers the error callback of the current
     * request.
     */
    private void scanToOauth(String qrCode, String type) {
        HttpCall.getGalaxyApiService()
                .postQRCode(new ScanQrCodeParams(qrCode, type))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ScanQrCodeResult>(mContext) {
                    @Override
                    public void onSuccess(ScanQrCodeResult listHttpResponseResult) {

                        if ("url".equals(listHttpResponseResult.getAction_type())) {
                            mWebView.loadUrl(listHttpResponseResult.getAction_id(), putHeaders(listHttpResponseResult.getAction_id()));
                        } else if ("tips".equals(listHttpResponseResult.getAction_type())) {
                            new CommonDialog(mContext)
                                    .setMessage(listHttpResponseResult.getAction_id())
                                    .setSingle(true)
                                    .setPositive("关闭")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {
                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                        }
                                    })
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        onNativeError(param == null ? null : param.error, "扫码取消");
                    }
                });
    }

    /**
     * Collects the chosen URIs for uploadMessageAboveL: every clip-data item for a multiple pick,
     * replaced by the single data string when one is present. It answers the callback once and
     * clears it. Other request codes, or no pending callback, leave everything untouched.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * 删除图片
     *
     * @param baseFile
     */
    private void deleteCameraXFile(File baseFile) {
        // Walks a directory and deletes files. Inside a directory only entries whose names are
        // exactly 18 characters long are visited, so other files are kept. Directories themselves
        // are not removed, and a plain file passed in is deleted if it exists.
        if (baseFile.isDirectory()) {
            File[] files = baseFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                if (!TextUtils.isEmpty(fileName) && fileName.length() == 18) {
                    deleteCameraXFile(file);
                }
            }
        } else {
            if (baseFile.exists()) {
                baseFile.delete();
            }
        }

    }

    /**
     * Fills the watermark views and cipherText with the time and date, staff name, place line, and
     * a QR code of the key version plus encrypted cipherText JSON. It reads the current coordinate
     * fields, so faceLocation calls it again as fixes arrive and the face result calls it once
     * more before stamping.
     */
    private void generateQrCode() {

        // The stored boot reference is compared with SystemClock.elapsedRealtime, which keeps
        // counting through sleep and ignores changes to the device clock.
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0) {
            //已记录开机时间与服务器时间，由此推算当前时间
            long elapsedTime = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
            // Example: boot reference 1,000,000 ms, elapsedRealtime now 1,060,000 ms, and stored
            // server time S give an estimate of S + 60,000 ms.
            long currentTime = elapsedTime + SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
            // 300000 ms is 5 minutes. An estimate of S + 60,000 against a device clock of S +
            // 400,000 differs by 340,000 ms and gives reliability 1. Either way the estimate, not
            // the device clock, is stamped.
            if (Math.abs(System.currentTimeMillis() - currentTime) > 300000L) {
                //系统时间与推算时间相差过大，重新校准，状态码1
                NtpUtils.initTimeDif2();
                NtpUtils.reportNTPTime();
                cipherText.setOriginal_time_reliability(1);
            } else {
                cipherText.setOriginal_time_reliability(2);
            }
            // original_time is kept in whole seconds; for example, 123,456 ms becomes 123.
            cipherText.setOriginal_time(currentTime / 1000);
            time.setText(TimeUtil.getChinaTimeStrByFormat(currentTime, "HH:mm"));
            date.setText(TimeUtil.getChinaTimeStrByFormat(currentTime, "yyyy-MM-dd E"));
        } else {
            //状态码都为 0
            NtpUtils.reportNTPTime();
            time.setText(TimeUtil.get(new Date(), "HH:mm"));
            date.setText(TimeUtil.get(new Date(), "yyyy-MM-dd E"));
            cipherText.setOriginal_time(System.currentTimeMillis() / 1000);

            cipherText.setOriginal_time_reliability(0);
        }
        // Without a staff profile the name view is hidden and no staff id is set. The name stored
        // in cipherText is whatever text the view still holds.
        MeResult staffMe = dao.getStaffMe();
        if (null != staffMe) {
            name.setVisibility(View.VISIBLE);
            name.setText(staffMe.getFullname());
            cipherText.setStaff_id(staffMe.getId());
        } else {
            name.setVisibility(View.GONE);
        }
        cipherText.setName(name.getText().toString());
        // GeoBean receives the GCJ-02 coordinates and the place text, not the BD-09 fields.
        cipherText.setGeo(new CipherText.GeoBean(gdLatitude, gdLongitude, photoLocation));
        String waterKey = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String.class);
        version = SPDao.getInstance().getData("KEY_WATER_MARK_KEY_VERSION", "", String.class);
        // The JSON of cipherText is encrypted with the stored watermark key by
        // WaterCameraNDKinterface.getAESEncryptWithKey and paired with the key version. The QR
        // code then encodes this WaterData as JSON.
        WaterData waterData = new WaterData(version, WaterCameraNDKinterface.getAESEncryptWithKey(new Gson().toJson(cipherText), waterKey));
        // Colour and icon are reset first, so a red failure style from an earlier call does not
        // carry over.
        location.setTextColor(Color.WHITE);
        locationLogo.setImageResource(R.drawable.location_default_water_camera);
        if (TextUtils.isEmpty(photoLocation)) {
            // With no place text, the red failure style is used only when the BD-09 longitude or
            // latitude equals these exact values. Otherwise the location view keeps its earlier
            // text.
            if (longitude == 0.0065 || latitude == 0.006) {
                location.setTextColor(Color.RED);
                location.setText("定位获取失败");
                locationLogo.setImageResource(R.drawable.location_error_water_camera);
            }
        } else {
            location.setText(photoLocation);
        }
        // The QR side is 100 dp converted to pixels for this screen.
        qrCodeIv.setImageBitmap(BitMapUtil.create2DCode(new Gson().toJson(waterData), DensityUtil.dip2px(getApplicationContext(), 100)));
    }

    /**
     * Broadcasts a media scan request for the saved file so that it is added to the media store.
     */
    private void scanPhoto(Context ctx, String fileName) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(fileName);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        ctx.sendBroadcast(intent);
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap as wide as the app screen and as tall as its
     * content, at most the screen height. Measure and layout are forced here, so a view that was
     * never laid out still gets a size.
     */
    public Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        int width = ScreenUtils.INSTANCE.getAppScreenWidth(this);
        int height = ScreenUtils.INSTANCE.getAppScreenHeight(this);

        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(bitmap);
        //Draw the view on the canvas
        view.draw(canvas);
        canvas.setBitmap(bitmap);
        canvas.save();
        canvas.restore();
        //return the bitmap
        return bitmap;
    }

    /**
     * Handles results from cameras, pickers, the crop screen, face checks and the file chooser. OK
     * results produce image or success answers; the other branch mostly answers error callbacks or
     * settles pending file callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:// 直接从相册获取
                    // KitKat and later may return document URIs, which need DocumentsContract to
                    // be resolved.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        handleImageOnKitKat(intent);
                    } else {
                        handleImageBeforeKitKat(intent);
                    }
                    break;
                case REQUEST_CAPTURE:// 调用照相机返回图片文件
                    cropPhoto();
                    break;
                case REQUEST_PICTURE_CUT:// 裁切结果
                    try {
                        // cropImgUri is a file URI, so its path is the local file; an exception
                        // here is only logged.
                        upLoadAvatar(cropImgUri.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_SOFT_CAMERA:
                    backImgToJS(BitMapUtil.getSimpleByBelowLine(this, intent.getData(), 1080, 1080), false);
                    break;
                case VERIFY_FACE_REQUEST_CODE:
                    // Answers the success callback of the current request with "2" after
                    // startFaceBioAuth.
                    onNativeSuccess(param.success, "2");
                    break;
                case REQUEST_FILE_CHOOSE:
                    if (mFilePathCallback == null) {
                        return;
                    }
                    // parseResult turns the returned intent into the URI array the page expects.
                    // The field is cleared so the next chooser starts fresh.
                    mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    mFilePathCallback = null;
                    break;
                case REQUEST_FACE_RESULT: {
                    // A FACE_MATCH extra of true ends the flow with error "1001" and a failure
                    // toast; no photo is processed.
                    if (intent.getBooleanExtra("FACE_MATCH", false)) {
                        if (param != null) {
                            onNativeError(param.error, "1001");
                        }
                        Toasty.normal(mContext, "人脸匹配失败").show();
                        return;
                    }
                    final String result = intent.getStringExtra("FACE_RESULT_IMAGE");
                    LogUtil.e("wft ", " result " + result);
                    // Refreshes the watermark views with the latest place and time before they are
                    // drawn under the face photo.
                    generateQrCode();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String timeStamp = sdf.format(new Date());
                    Installation.createDirs(CacheConfig.CACHE_WATER_IMAGE);
                    final String quNetPhoto = CacheConfig.CACHE_WATER_IMAGE + timeStamp + "_face.jpg";
                    final Observable<String> observable = Observable.just("");
                    // The face photo and the watermark bitmap are joined and saved off the main
                    // thread. The media scan, the base64 answer and the toast then run on the main
                    // thread.
                    observable.subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .map(s -> {
                                //人脸照片底部拼接水印后保存
                                Bitmap commonBitmap = BitMapUtil.toConformBitmapBottom(BitMapUtil.getBitmap(result), getBitmapFromView(watermarkLayout));
                                BitMapUtil.saveBmpToSD(commonBitmap, quNetPhoto);
                                return s;
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                //调用Android设备上的媒体服务来更新图片媒体库
                                scanPhoto(getBaseContext(), quNetPhoto);
                                if (param != null) {
                                    // Reads the saved composite through
                                    // BitMapUtil.getSimpleByBelowLine with bounds 1080 and 1080
                                    // and returns it as base64. Nothing is sent when param has
                                    // been cleared.
                                    backImgToJS(BitMapUtil.getSimpleByBelowLine(quNetPhoto, 1080, 1080), false);
                                }
                                Toasty.normal(mContext, "识别成功").show();
                            });
                    break;
                }
                case REQUEST_TAKE_SYSTEM_IMAGE:// 调用照相机返回图片文件(type=1)
                    // imageUri is the capture target set by openCamera; system images use the
                    // larger quality step of 7.
                    backImgToJS(BitMapUtil.getSimpleByBelowLine(this, imageUri, 1080, 1080), true);
                    break;
                case REQUEST_SELECT_SYSTEM_IMAGE: {// 直接从相册获取(type=4)
                    List<String> images = Matisse.obtainPathResult(intent);
                    // Each selected image is answered separately, so the success callback runs
                    // once per image.
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {

                            backImgToJS(BitMapUtil.getSimpleByBelowLine(images.get(i).toString(), 1080, 1080), true);
                        }
                    }
                    break;
                }
                case REQUEST_TAKE_WATER_IMAGE:// 自定义拍照相机返回带水印图片文件(type=1)
                    backImgToJS(BitMapUtil.getSimpleByBelowLine(intent.getStringExtra("PHOTO_PATH_KEY"), 1080, 1080), false);
                    // Once the photo has been read, files the watermark camera left in the app's
                    // Pictures folder are removed.
                    deleteCameraXFile(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    break;

                case REQUEST_TAKE_WATER_IMAGE_URL: {// 自定义拍照相机返回带水印图片文件，上传后返回 url
                    // The photo is decoded, saved under a name made from the current time in
                    // yyyyMMdd_HHmmss format plus _h5.jpg, and uploaded as a one-element list.
                    final Bitmap bitmap = BitMapUtil.getSimpleByBelowLine(intent.getStringExtra("PHOTO_PATH_KEY"), 1080, 1080);
                    SimpleDateFormat sdfUrl = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String timeStampUrl = sdfUrl.format(new Date());
                    Installation.createDirs(CacheConfig.CACHE_WATER_IMAGE);
                    final String quNetPhotoUrl = CacheConfig.CACHE_WATER_IMAGE + timeStampUrl + "_h5.jpg";
                    BitMapUtil.saveBmpToSD(bitmap, quNetPhotoUrl);
                    ArrayList<String> imgUrl = new ArrayList<String>();
                    imgUrl.add(quNetPhotoUrl);
                    uploadImgToJSV5(imgUrl);
                    deleteCameraXFile(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    break;
                }
                case REQUEST_SELECT_WATER_IMAGE: {// 直接从相册获取(type=4)
                    List<String> images2waterPhoto = Matisse.obtainPathResult(intent);
                    if (images2waterPhoto != null && images2waterPhoto.size() > 0) {
                        for (int i = 0; i < images2waterPhoto.size(); i++) {

                            backImgToJS(BitMapUtil.getSimpleByBelowLine(images2waterPhoto.get(i).toString(), 1080, 1080), false);
                        }
                    }
                    break;
                }
                case REQUEST_SELECT_WATER_IMAGE_V4: {// 直接从相册获取(type=4)
                    List<String> imagesV4 = Matisse.obtainPathResult(intent);
                    if (imagesV4 != null && imagesV4.size() > 0) {
                        backImgToJSV4(imagesV4, false);
                    }
                    break;
                }
                case REQUEST_SELECT_WATER_IMAGE_V5: {// 直接从相册获取(type=4)
                    List<String> imagesUrl = Matisse.obtainPathResult(intent);
                    if (imagesUrl != null && imagesUrl.size() > 0) {
                        uploadImgToJSV5(imagesUrl);
                    }
                    break;
                }
                default:
                    break;
            }
        } else {
            // Non-OK results: face verification and face match answer error callbacks, and the
            // file-chooser callbacks are settled so that the page is not left waiting.
            switch (requestCode) {
                case VERIFY_FACE_REQUEST_CODE:
                    onNativeError(param != null ? param.error : null, "-2");
                    break;
                case FILE_CHOOSER_RESULT_CODE: {
                    // Both callbacks null means no openImageChooserActivity request is pending, so
                    // there is nothing to answer.
                    if (uploadMessage == null && uploadMessageAboveL == null)
                        return;
                    Uri result1 = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, intent);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result1);
                        uploadMessage = null;
                    }
                    break;
                }
                case REQUEST_FILE_CHOOSE:
                    if (mFilePathCallback == null) {
                        return;
                    }
                    mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    mFilePathCallback = null;
                    break;
                case REQUEST_FACE_RESULT:
                    // RESULT_FIRST_USER or -100 carry an error code in JS_FACE_RESULT_IMAGE, 1002
                    // when it is missing. RESULT_CANCELED answers "1001". Other result codes send
                    // nothing.
                    if (resultCode == RESULT_FIRST_USER || resultCode == -100) {
                        int error = intent.getIntExtra("JS_FACE_RESULT_IMAGE", 1002);
                        onNativeError(param.error, error + "");
                        Toasty.normal(mContext, "人脸匹配失败").show();
                    } else if (resultCode == RESULT_CANCELED) {
                        onNativeError(param.error, "1001");
                        Toasty.normal(mContext, "人脸匹配失败").show();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Parses the data query parameter of a bridge URL into param. Bad JSON or an empty method
     * answers the page function named error, because no callback name is known yet.
     */
    private void handleNativeCall(String url) {
        param = null;
        Uri uri = Uri.parse(url);
        // getQueryParameter decodes the value, so JSON sent as
        // ?data=%7B%22method%22%3A%22isOld%22%7D arrives as {"method":"isOld"}.
        String data = uri.getQueryParameter("data");
        param = JsonUtil.parse(data, DataParam.class);
        if (param == null) {
            onNativeError(null, "data参数格式有误");
            return;
        }
        if (TextUtils.isEmpty(param.method)) {
            onNativeError(null, "method为空");
            return;
        }
        currentMethod = param.method;

        disposeNativeCall(param, param.method, url);
    }

    String currentMethod;

    /**
     * Shows a sheet with two map apps; each item notes in its label when that app is not
     * installed.
     */
    private void openMap(MyAddress address) {
        boolean hasAMap = MapUtils.haveAMap(mContext);
        boolean hasBaiduMap = MapUtils.haveBaiduMap(mContext);
        new QMUIBottomSheet.BottomListSheetBuilder(mContext)
                .addItem("高德地图" + (hasAMap ? "" : "(安装)"))
                .addItem("百度地图" + (hasBaiduMap ? "" : "(安装)"))
                .setGravityCenter(true)
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    // Item 0 uses MapUtils.openAMap when that app is installed and item 1
                    // MapUtils.openBaiduMap. A missing app opens its web page in a browser
                    // instead.
                    if (position == 0) {
                        if (hasAMap) {
                            MapUtils.openAMap(mContext, address);
                        } else {
                            Uri uri = Uri.parse("https://mobile.amap.com/");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }

                    } else if (position == 1) {
                        if (hasBaiduMap) {
                            MapUtils.openBaiduMap(mContext, address);
                        } else {
                            Uri uri = Uri.parse("http://map.baidu.com/zt/qudao/newfengchao/1012337a/html/pc.html");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    }
                    dialog.dismiss();
                })
                .setAddCancelBtn(true)
                .setCancelText("取消")
                .setRadius(8)
                .build()
                .show();
    }

    /**
     * Routes one bridge request by method name. Every request is first reported to EventTracking
     * with the method in the event id. Each case returns after starting its work, and answers come
     * either at once or later from results, permissions, listeners or network callbacks. Unknown
     * names that look like route paths are opened through ARouter.
     */
    private void disposeNativeCall(DataParam param, String method, String url) {
        if (param == null || TextUtils.isEmpty(method)) {
            return;
        }
        EventTrackingMap map = new EventTrackingMap();
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE, TrackingEvent.EventType.ZYT_JSBRIDGE_BUTTON_CLICK);
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, String.format(TrackingEvent.EventIdClick.ZYT_JSBRIDGE_CURRENTMETHOD_CLICK, method));
        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION, "jsbridge调用");
        EventTracking.eventTrackingMoke(map);
        switch (method) {
            // Finishes with RESULT_OK and an empty intent, giving the launching screen a success
            // result.
            case "finishBizTask":
                setResult(RESULT_OK, new Intent());
                killWebProcess();
                return;
            case "toCapture":
                // mDataParam keeps this request for the camera result; uploadPicture(1) offers the
                // watermark camera or the album with one image.
                mDataParam = param;
                uploadPicture(1);
                return;
            case "faceCheck":
                mDataParam = param;
                // Runs on API 22 and later. faceLocation starts collecting wifi and location data
                // for the watermark while VSFaceMatchActivity runs; content is passed as
                // closeName.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    faceLocation();
                    Intent intentVSFaceMatch = new Intent(this, VSFaceMatchActivity.class)
                            .putExtra("isCommonFaceVerify", false)
                            .putExtra("closeName", this.param.content);
                    startActivityForResult(intentVSFaceMatch, REQUEST_FACE_RESULT);
                } else {
                    Toasty.normal(mContext, "暂不支持Android6 以下系统").show();
                }
                return;
            case "router": {
                JSONObject content = null;
                try {
                    // content is JSON with url, or with action_type and action_id, from which
                    // PushExtras.getRouterString builds the route when url is missing. A missing
                    // key leaves its value null.
                    content = new JSONObject(param.content);
                    String uriString = null;
                    try {
                        uriString = content.getString("url");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String type = null;
                    String id = null;
                    try {
                        type = content.getString("action_type");
                        id = content.getString("action_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(uriString)) {
                        uriString = PushExtras.getRouterString(type, id);
                    }
                    // onArrival answers "success" and onLost answers "fail", both on the success
                    // callback.
                    RouterDispatcher.INSTANCE.routeInternal(this, uriString, "", new RouterCallback() {
                        @Override
                        public void onInterceptor() {

                        }

                        @Override
                        public void onFound() {

                        }

                        @Override
                        public void onLost(Uri uri) {
                            onNativeError(WebViewActivity.this.param.success, "fail");
                        }

                        @Override
                        public void onArrival() {
                            onNativeSuccess(WebViewActivity.this.param.success, "success");
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    onNativeError(this.param.error, e.toString());
                }
                return;
            }
            case "stopReadMessage":
                // Stops the shared SystemTTS instance that readMessage feeds; no answer is sent.
                SystemTTS.getInstance(this).stopSpeak();
                return;

            case "getTaskComplete":
                try {
                    // The content JSON supplies houseCode and businessTypes. A missing key raises
                    // JSONException, which is logged, and nothing opens.
                    JSONObject contentObj = new JSONObject(param.content);
                    String houseCode = contentObj.getString("houseCode");
                    String taskType = contentObj.getString("businessTypes");
                    Intent intent = new Intent(this, ResidentTaskListActivityV2.class);
                    intent.putExtra("HOUSE_CODE", houseCode);
                    intent.putExtra("TASK_TYPE", taskType);
                    startActivity(intent);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                return;
            case "addNewCustomer":
                try {
                    JSONObject contentObj = new JSONObject(param.content);
                    String project_code = contentObj.getString("projectCode");
                    String project_name = contentObj.getString("projectName");
                    String room_code = contentObj.getString("houseCode");
                    String room_name = contentObj.getString("houseName");
                    Intent intent = new Intent(this, AddNewCustomAct.class);
                    intent.putExtra("HOUSE_CODE", room_code);
                    intent.putExtra("HOUSE_NAME", room_name);
                    intent.putExtra("PROJECT_NAME", project_name);
                    intent.putExtra("PROJECT_CODE", project_code);
                    startActivity(intent);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                return;
            case "shareToWeChat":
                shareToWeChat();
                return;
            case "shareMiniprogram":
                shareMiniprogramToWX(param.content);
                return;
            case "userInfoFaceEntry": {
                // Returns the project code string stored under the user name plus
                // KEY_PROJECT_NAME_CODE_STR, or an empty string.
                String username = SharedPreferenceDao.getInstance().getSafe("username");
                String code = SPDao.getInstance().getData(username + "KEY_PROJECT_NAME_CODE_STR", "", String.class);
                onNativeSuccess(this.param.success, code);
                return;
            }
            case "getLocation": {
                LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // With the GPS provider off, the page gets no answer; a dialog leads to location
                // settings and uses content as its message when given.
                if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showNeedLocationService(this.param.content);
                    return;
                }
                String[] perms1 = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                // With the permission, getLocation(false) answers with BD-09 coordinates.
                // Otherwise checkPermission answers "-1" and asks for it.
                if (EasyPermissions.hasPermissions(this, perms1)) {
                    getLocation(false);
                } else {
                    checkPermission(perms1, REQUESTFORLOCATION);
                }
                return;
            }
            case "getAmapLocation": {
                LocationManager alm1 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!alm1.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showNeedLocationService(this.param.content);
                    return;
                }
                String[] perms2 = {android.Manifest.permission.ACCESS_FINE_LOCATION};
                if (EasyPermissions.hasPermissions(this, perms2)) {
                    // Same as getLocation, but the answer carries the raw GCJ-02 coordinates.
                    getLocation(true);
                } else {
                    checkPermission(perms2, REQUESTFORAMAPLOCATION);
                }
                return;
            }
            case "getDeviceInfo": {
                // checkPermission answers at once when storage is granted; otherwise it answers
                // "-1" and asks. The device info itself is built in havePermissionThenDo.
                String[] perms3 = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                checkPermission(perms3, REQUESTFORUUID);
                return;
            }
            case "toCaptureSystem":
                mDataParam = param;
                // content "single" allows one image; anything else, empty included, allows four.
                // The system camera path returns through REQUEST_TAKE_SYSTEM_IMAGE.
                uploadSystemPicture(Integer.parseInt(TextUtils.isEmpty(this.param.content) || !this.param.content.equals("single") ? "4" : "1"));
                return;
            case "toCaptureSystemV2": {
                mDataParam = param;
                int size = 1;
                // The count comes from content and is clamped to 1..9: "12" gives 9, "0" gives 1,
                // and "abc" or empty gives 1.
                if (!TextUtils.isEmpty(this.param.content)) {
                    try {
                        size = Integer.parseInt(this.param.content);
                    } catch (NumberFormatException e) {
                        size = 1;
                    }
                } else {
                    size = 1;
                }
                if (size > 9) {
                    size = 9;
                } else if (size < 1) {
                    size = 1;
                }
                uploadSystemPicture(size);
                return;
            }
            case "toCaptureMultiple":
                mDataParam = param;
                // Same single-or-four rule as toCaptureSystem, but through the watermark camera
                // and album.
                uploadPicture(Integer.parseInt(TextUtils.isEmpty(this.param.content) || !this.param.content.equals("single") ? "4" : "1"));
                return;
            case "toCaptureMultipleV2": {
                mDataParam = param;
                int size2 = 1;
                if (!TextUtils.isEmpty(this.param.content)) {
                    try {
                        size2 = Integer.parseInt(this.param.content);
                    } catch (NumberFormatException e) {
                        size2 = 1;
                    }
                } else {
                    size2 = 1;
                }
                // Parsed count, with 1 for empty or non-numeric content; there is no upper clamp
                // here.
                uploadPicture(size2);
                return;
            }
            case "toCaptureMultipleV3": {
                mDataParam = param;

                // content is CameraXParam JSON. onlyTakePhoto skips the camera or album sheet and
                // opens the watermark camera directly. JSON that parses to null ends the call
                // without an answer.
                CameraXParam cameraXParam = new Gson().fromJson(param.content, CameraXParam.class);
                if (cameraXParam == null) {
                    return;
                }
                if (cameraXParam.isOnlyTakePhoto()) {
                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE, cameraXParam);
                } else {
                    uploadPicture(cameraXParam.getSize(), cameraXParam);

                }
                return;
            }
            case "toCaptureMultipleV4": {
                mDataParam = param;
                CameraXParam cameraXParamV4 = new Gson().fromJson(param.content, CameraXParam.class);
                if (cameraXParamV4 == null) {
                    return;
                }
                if (cameraXParamV4.isOnlyTakePhoto()) {
                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE, cameraXParamV4);
                } else {
                    int sizeV4 = cameraXParamV4.getSize();
                    // More than 9 answers the page function named error and opens nothing.
                    if (sizeV4 > 9) {
                        onNativeError(null, "最多只能9张");
                        return;
                    }
                    uploadPictureV4(sizeV4, cameraXParamV4);
                }
                return;
            }
            case "toCaptureMultipleV5": {
                mDataParam = param;
                CameraXParam cameraXParamV5 = new Gson().fromJson(param.content, CameraXParam.class);
                if (cameraXParamV5 == null) {
                    return;
                }
                if (cameraXParamV5.isOnlyTakePhoto()) {
                    // V5 returns uploaded URLs: the camera uses REQUEST_TAKE_WATER_IMAGE_URL and
                    // the album uses REQUEST_SELECT_WATER_IMAGE_V5.
                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE_URL, cameraXParamV5);
                } else {
                    int sizeV5 = cameraXParamV5.getSize();
                    if (sizeV5 > 9) {
                        onNativeError(null, "最多只能9张");
                        return;
                    }
                    uploadPictureV5(sizeV5, cameraXParamV5);
                }
                return;
            }
            case "vacuumWebSQL":
                // Answers once LocalStorageHelper finishes, with content set to "true" or the
                // failure message and the whole param as JSON. url is the bridge URL, or null for
                // requests made through callNative.
                LocalStorageHelper.vacuumWebSQL(url, new LocalStorageHelper.OnVacuumFinishListener() {
                    @Override
                    public void onSuccess() {
                        WebViewActivity.this.param.content = "true";
                        WebViewActivity.this.param.method = "vacuumWebSQL";
                        onNativeSuccess(WebViewActivity.this.param.success, JsonUtil.format(WebViewActivity.this.param));
                    }

                    @Override
                    public void onFail(String msg) {
                        WebViewActivity.this.param.content = msg;
                        WebViewActivity.this.param.method = "vacuumWebSQL";
                        onNativeError(WebViewActivity.this.param.error, JsonUtil.format(WebViewActivity.this.param));
                    }
                });
                return;
            case "getWebSQLUsage":
                // Each figure becomes a string in content and is returned inside the param JSON,
                // with method still set to the method name.
                this.param.content = LocalStorageHelper.getWebSQLUsage(url) + "";
                onNativeSuccess(this.param.success, JsonUtil.format(this.param));
                return;
            case "getLocalStorageLimits":
                this.param.content = LocalStorageHelper.getLocalStorageLimits() + "";
                onNativeSuccess(this.param.success, JsonUtil.format(this.param));
                return;
            case "getLocalStorageUsage":
                this.param.content = LocalStorageHelper.getLocalStorageUsage(url) + "";
                onNativeSuccess(this.param.success, JsonUtil.format(this.param));
                return;
            //common 打底信息
            case "getAppMsg": {
                // AppMessage is built from its own defaults and sent to the page as JSON.
                AppMessage msg = new AppMessage();
                onNativeSuccess(this.param.success, JsonUtil.format(msg));
                return;
            }
            case "callNumber": {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                // Opens the dialer with the number in content; success is reported as soon as the
                // dialer has been started.
                phoneIntent.setData(Uri.parse("tel:" + this.param.content));
                startActivity(phoneIntent);
                onNativeSuccess(this.param.success, "callNumber call success");
                return;
            }
            case "isOld":
                onNativeSuccess(param.success, AppInstance.getInstance().isOldMode() + "");
                return;
            case "shareWxwork":
                shareWxWork(param.content);
                return;
            case "isMethodExists":
                // Answers "true" when HybridMethods.METHODS holds the name given in content,
                // otherwise "false".
                onNativeSuccess(param.success, !HybridMethods.METHODS.contains(param.content) ? "false" : "true");
                return;

            case "showNaviBar":
                // Shows or hides the toolbar directly. titleVisible is not changed, so the next
                // navigation through shouldOverrideUrlLoading resets the toolbar from it.
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }
                onNativeSuccess(param.success, "showNaviBar call success");
                return;

            case "hideNaviBar":
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
                onNativeSuccess(param.success, "hideNaviBar call success");
                return;
            // AntiShakeUtils.isInvalidEvent gets the content and 2000 ms. When it reports a
            // repeat, nothing is shared and only a log line is written; otherwise the request's
            // type is passed to the share.
            case "shareImgToWeChat":
                //2秒内的重复调用不处理
                if (!AntiShakeUtils.isInvalidEvent(this.param.content, 2000L)) {
                    shareImgToWeChat(this.param.content, this.param.type);
                    return;
                }
                LogUtil.e("TAG111", "----------repeat shareImgToWeChat thing " + this.param.method);
                return;
            case "getWanRuiSip": {
                // Returns the SIP number from LoginHelper, or an error when none is stored.
                String sip = LoginHelper.getSipNo();
                if (TextUtils.isEmpty(sip)) {
                    onNativeError(param.error, "获取失败");
                } else {
                    onNativeSuccess(param.success, sip);
                }
                return;
            }
            case "makeWanRuiCall":
                try {
                    // The content JSON needs sip and displayName; isVideo is optional and defaults
                    // to false. Video calls need the camera as well as the microphone.
                    JSONObject sipJson = new JSONObject(param.content);
                    String callTo = sipJson.getString("sip");
                    String callName = sipJson.getString("displayName");
                    String[] sipPerm;
                    boolean isVideo = false;
                    try {
                        isVideo = sipJson.getBoolean("isVideo");
                    } catch (Exception e) {

                    }
                    if (isVideo) {
                        sipPerm = new String[]{android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA};
                    } else {
                        sipPerm = new String[]{android.Manifest.permission.RECORD_AUDIO};
                    }


                    if (EasyPermissions.hasPermissions(this, sipPerm)) {
                        // An empty target ends silently. Otherwise the call is placed with an
                        // empty X-VR-URL header.
                        if (TextUtils.isEmpty(callTo)) return;
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("X-VR-URL", "");
                        SipStackHandler.getDefault().makeCall(callName, callTo, isVideo, true, headers);
                    } else {
                        // Without the permissions, a tips dialog leads to the settings dialog. The
                        // page gets no answer either way and has to call again after granting.
                        permissionTipsDialog = new PermissionTipsDialog(this, sipPerm,
                                new PermissionTipsDialog.PermissionCallBack() {
                                    @Override
                                    public void onContinue() {

                                        SetForPermissionDialog setForPermissionDialog = new SetForPermissionDialog(WebViewActivity.this, new SetForPermissionDialog.PermissionCallBack() {
                                            @Override
                                            public void onContinue() {
                                                if (permissionTipsDialog != null) {
                                                    permissionTipsDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onCancel() {

                                                if (permissionTipsDialog != null) {
                                                    permissionTipsDialog.dismiss();
                                                }
                                            }
                                        });
                                        setForPermissionDialog.show();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        permissionTipsDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case "endWanRuiCall": {
                // Hangs up the current SIP call if there is one; no answer is sent.
                SipCall sipCall = SipStackHandler.getDefault().getCurrentCall();
                if (null != sipCall) {
                    sipCall.hangUp();
                }
                return;
            }
            case "notifyTaskAssignedOrTransferred":
                // The trimmed work number from content, or an empty string, goes to local
                // receivers of show_taskassignedortransferred. notifyTaskStatus below sends
                // remove_data_filter the same way.
                LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(
                        new Intent("show_taskassignedortransferred").putExtra("workNo", !TextUtils.isEmpty(param.content) ? param.content.trim() : ""));
                return;
            case "notifyTaskStatus":
                LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(
                        new Intent("remove_data_filter").putExtra("workNo", !TextUtils.isEmpty(param.content) ? param.content.trim() : ""));
                return;
            case "readMessage":
                if (!TextUtils.isEmpty(param.content)) {
                    // Queues the text behind anything already being spoken (QUEUE_ADD); empty
                    // content is ignored.
                    SystemTTS.getInstance(this).playText(param.content, "", TextToSpeech.QUEUE_ADD);
                }
                return;
            case "getSSid": {
                // Answers with content such as ssid:Office,bssid:aa:bb:cc:dd:ee:ff inside the
                // param JSON. The SSID first passes through
                // MyTextUtils.whetherToRemoveTheDoubleQuotationMarks.
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                String ssid = wifiInfo.getSSID();
                String bssid = wifiInfo.getBSSID();
                ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(ssid);
                this.param.content = "ssid:" + ssid + ",bssid:" + bssid;
                onNativeSuccess(this.param.success, JsonUtil.format(this.param));
                return;
            }
            case "logout":
                // The outcome does not change the result: postLogout clears the local session on
                // success and on failure.
                postLogout();
                return;
            case "downloadTask": {
                // The content JSON supplies taskId and groupTaskId. The outcome arrives through
                // the observer registered in init.
                DownloadTaskParam downloadTaskParam = new Gson().fromJson(param.content, DownloadTaskParam.class);
                feigeTaskDetailViewModel.loadTaskDetail(this, downloadTaskParam.taskId, downloadTaskParam.groupTaskId);
                return;
            }
            case "scanQRCode":
                LogUtil.e(TAG, "除了FM扫描二维码");
                // Scans through QrcodeActivity and sends a non-empty code or type to scanToOauth.
                // An empty code and type, or no result at all, answers the error callback with the
                // scan-cancelled message.
                RouterDispatcher.INSTANCE.routerWithCallback(this, QrcodeActivity.getRouter(true), new RouterDispatcher.RouterDataListener<QrCodeResult>() {
                    @Override
                    public void callback(ResultData<QrCodeResult> data) {

                        if (data != null) {
                            if (data.getData() != null) {
                                QrCodeResult qrCodeResult = data.getData();
                                if (!TextUtils.isEmpty(qrCodeResult.getCode()) || !TextUtils.isEmpty(qrCodeResult.getType())) {
                                    scanToOauth(qrCodeResult.getCode(), qrCodeResult.getType());
                                } else {
                                    onNativeError(WebViewActivity.this.param != null ? WebViewActivity.this.param.error : null, "扫码取消");
                                }
                            }
                        } else {
                            onNativeError(WebViewActivity.this.param != null ? WebViewActivity.this.param.error : null, "扫码取消");
                        }
                    }
                });
                return;
            case "scanZxing":
                RouterDispatcher.INSTANCE.routerWithCallback(this, QrcodeActivity.getRouter(true), new RouterDispatcher.RouterDataListener<QrCodeResult>() {
                    @Override
                    public void callback(ResultData<QrCodeResult> data) {
                        if (data != null) {
                            if (data.getData() != null) {
                                QrCodeResult qrCodeResult = data.getData();
                                // Returns the raw code as content in the param JSON without
                                // contacting the server.
                                if (qrCodeResult.getCode() != null) {
                                    WebViewActivity.this.param.content = qrCodeResult.getCode();
                                    onNativeSuccess(WebViewActivity.this.param.success, JsonUtil.format(WebViewActivity.this.param));
                                } else {
                                    onNativeError(WebViewActivity.this.param != null ? WebViewActivity.this.param.error : null, "扫码取消");
                                }
                            } else {
                                onNativeError(WebViewActivity.this.param != null ? WebViewActivity.this.param.error : null, "扫码取消");
                            }
                        } else {
                            onNativeError(WebViewActivity.this.param != null ? WebViewActivity.this.param.error : null, "扫码取消");
                        }
                    }
                });
                return;
            case "selectTab":
                try {
                    // content must be an integer tab index; this page closes and MainPageActivity
                    // opens on that tab. A parse failure answers a page function named by the
                    // method string.
                    Integer index = Integer.valueOf(param.content);
                    Intent intentSelectTab = new Intent(this, MainPageActivity.class).putExtra("tab", index);
                    killWebProcess();
                    startActivity(intentSelectTab);
                } catch (Exception e) {
                    onNativeError(param.method, "跳转失败");
                    return;
                }
                return;

            case "closeWeb":
                // Answers before finishing, while mWebView is still set; onDestroy later clears
                // it.
                onNativeSuccess(param.success, "closeWeb call success");
                killWebProcess();
                return;
            case "setPaymentPassword": {
                // Returns RESULT_OK to the launcher with UNSET_PATTERN_LOCK and a during-register
                // flag, then closes.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("RETURN_STATUS_CODE", WalletConstant.UNSET_PATTERN_LOCK);
                resultIntent.putExtra("RETURN_DURING_REGISTER", true);
                setResult(RESULT_OK, resultIntent);
                killWebProcess();
                return;
            }
            case "preDeposit":
                openAdvancePay(param);
                return;
            case "openMap":
                // content is parsed as MyAddress, and the map app sheet is shown for it.
                openMap(new Gson().fromJson(this.param.content, MyAddress.class));
                return;
            case "feedback": {
                Intent intent = new Intent(this, FeedbackActivity.class);
                intent.putExtra("keyDefType", param.content);
                startActivity(intent);
                return;
            }
            case "isFirstShow": {
                String key = null;
                try {
                    key = this.param.content;
                } catch (Exception e) {
                }
                // The first call for a key answers "true" and stores false under that key; later
                // calls answer "false". An empty key answers an error.
                if (TextUtils.isEmpty(key)) {
                    onNativeError(param != null ? param.error : null, "isFirstShow Fail ");
                    return;
                }
                if (SPDao.getInstance().getData(key, true, Boolean.class)) {
                    SPDao.getInstance().saveData(key, false);
                    onNativeSuccess(param.success, "true");
                    return;
                }
                onNativeSuccess(param.success, "false");
                return;
            }
            case "jumpToOtherApp":
                LogUtil.d(TAG, "处理自定义scheme-->" + url);
                try {
                    // content may be any URI; it is opened by ACTION_VIEW in a new task, and a
                    // missing handler is only logged.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.content));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case "baojieImprovementTask": {
                Intent intent = new Intent(this, BaojieListActivity.class);
                startActivity(intent);
                return;
            }
            case "ocrDiscriminate":
                // Camera or album with one image and systemType 2, which leads to cropping and OCR
                // upload rather than a base64 answer.
                uploadSystemPicture(1, 2);
                return;
            case "downLoadFile":
                // Type 0 saves a file into downloadfile, type 1 an image into downloadimage, and
                // type 2 an image named by the content JSON.
                downLoad(0);
                return;
            case "downLoadImage":
                downLoad(1);
                return;
            case "downLoadImageV2":
                downLoad(2);
                return;
            case "startFaceBioAuth": {
                Intent intentTianyueFaceAuth = new Intent(this, HandleFaceVerifyActivity.class);
                startActivityForResult(intentTianyueFaceAuth, VERIFY_FACE_REQUEST_CODE);
                return;
            }
            case "taskAssistantInfo":
                try {
                    // content "yes,123" saves task 123 as OK and "no,123" as not OK; any other
                    // first part, such as "skip,123", removes task 123. Content without a comma
                    // does nothing, and parse errors are only logged.
                    if (this.param != null && !TextUtils.isEmpty(this.param.content) && this.param.content.contains(",")) {
                        String[] contents = this.param.content.split(",");
                        String answer = contents[0];
                        if (!TextUtils.equals(answer, "yes") && !TextUtils.equals(answer, "no")) {
                            AssistManager.INSTANCE.removeByTaskId(Long.parseLong(contents[1]));
                            return;
                        }
                        AssistManager.INSTANCE.saveTaskIdAssistNumberOk(Long.parseLong(contents[1]), TextUtils.equals(answer, "yes"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case "openMiniprogram": {
                if (TextUtils.isEmpty(param.content)) {
                    onNativeError(param != null ? param.error : null, " 数据为空 ");
                    return;
                }
                // The content JSON supplies originalId, path and miniProgramType for
                // WeiXinUtils.openMiniprogram; nothing is answered on success.
                OpenMiniprogramInfo info = new Gson().fromJson(param.content, OpenMiniprogramInfo.class);
                if (info == null) {
                    onNativeError(param != null ? param.error : null, " 数据错误 ");
                    return;
                }
                WeiXinUtils.getInstance().openMiniprogram(info.originalId, info.path, info.miniProgramType);
                return;
            }
            case "faceCheckWithBase64String": {
                String base64Content = null;
                try {
                    base64Content = this.param.content;
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(base64Content)) {
                    onNativeError(param != null ? param.error : null, " 数据为空 ");
                    return;
                }
                // Strips a data-URL prefix. In "data:image/png;base64,AAAA" the marker is at index
                // 14, so the substring starts at 22 and leaves "AAAA". Plain base64 without the
                // marker is used whole.
                int index = base64Content.indexOf(";base64,");
                index = index == -1 ? 0 : index + ";base64,".length(); //去掉 data url 前缀
                base64Content = base64Content.substring(index);
                if (TextUtils.isEmpty(base64Content)) {
                    onNativeError(param != null ? param.error : null, " 数据为空 ");
                    return;
                }
                // Both outcomes go to the success callback: "10000" when the face matches,
                // otherwise the failure code.
                FaceMatchUtils.INSTANCE.init(WebViewActivity.this, base64Content, new FaceMatchCallBack() {
                    @Override
                    public void onSucc(String face) {
                        onNativeSuccess(WebViewActivity.this.param.success, "10000");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onNativeSuccess(WebViewActivity.this.param.success, code + "");
                    }
                });
                return;
            }
            case "faceCheckWithURL": {
                String content = null;
                try {
                    content = this.param.content;
                } catch (Exception e) {
                    onNativeError(param != null ? param.error : null, " 数据为空 ");
                    return;
                }
                // Glide loads the image from the URL in content, re-encodes it as JPEG at quality
                // 100 and runs the same match. A load failure answers "99999" on the success
                // callback.
                Glide.with(this)
                        .asBitmap()
                        .load(content)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                FaceMatchUtils.INSTANCE.init(WebViewActivity.this, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP), new FaceMatchCallBack() {
                                    @Override
                                    public void onSucc(String face) {
                                        onNativeSuccess(WebViewActivity.this.param.success, "10000");
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        onNativeSuccess(WebViewActivity.this.param.success, code + "");
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                onNativeSuccess(WebViewActivity.this.param.success, "99999");
                            }
                        });

                return;
            }
            //发送融云消息
            case "sendIMMessage": {
                final IMMsgParam imMsgParam = new Gson().fromJson(param.content, IMMsgParam.class);
                // type private or group picks the conversation type; other types send nothing. No
                // send callback is given, so the page gets no answer.
                if (imMsgParam.getType().equals("private")) {
                    TextMessage myTextMessage = TextMessage.obtain(imMsgParam.getMessage());
                    RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(imMsgParam.getTargetId(), Conversation.ConversationType.PRIVATE, myTextMessage),
                            null,
                            null,
                            (IRongCallback.ISendMessageCallback) null);
                } else if (imMsgParam.getType().equals("group")) {
                    TextMessage myTextMessage = TextMessage.obtain(imMsgParam.getMessage());
                    RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(imMsgParam.getTargetId(), Conversation.ConversationType.GROUP, myTextMessage),
                            null,
                            null,
                            (IRongCallback.ISendMessageCallback) null);
                }
                return;
            }
            case "checkHasBlackApp": {
                // Uses the blacklist cached in the local database. Only when it is empty is the
                // list fetched, stored in place of the old rows in one transaction, and then
                // checked.
                List<BlackApplication> blackApplications = AppInstance.getInstance().getDaoSession().getBlackApplicationDao().loadAll();
                if (blackApplications != null && !blackApplications.isEmpty()) {
                    checkHasBlackApp();
                    return;
                }
                HttpCall.getRmCheckInApiService().getBlackApp()
                        .compose(RxObservableUtils.applySchedulers2())
                        .subscribe(new BaseObserver<List<BlackApplication>>(mContext, false) {
                            @Override
                            public void onSuccess(List<BlackApplication> result) {
                                BlackApplicationDao blackApplicationDao = AppInstance.getInstance().getDaoSession().getBlackApplicationDao();
                                blackApplicationDao.deleteAll();
                                blackApplicationDao.insertOrReplaceInTx(result);
                                WebViewActivity.this.checkHasBlackApp();
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                onNativeError(WebViewActivity.this.param.error, "检测失败：" + msg);
                            }
                        });
                return;
            }
            case "showNoviceGuide": {
                GuideBean bean = null;
                try {
                    bean = new Gson().fromJson(this.param.content, GuideBean.class);
                } catch (Exception e) {
                }
                if (bean == null) {
                    onNativeError(this.param != null ? this.param.error : null, "showNoviceGuide Fail");
                    return;
                }
                GuideUtils.showNoviceGuide(this, bean.data, bean.key, new GuideCallBack() {
                    @Override
                    public void onSucc() {
                        onNativeSuccess(WebViewActivity.this.param.success, "showNoviceGuide showNoviceGuide success");
                    }

                    @Override
                    public void onFail() {
                        onNativeError(WebViewActivity.this.param == null ? null : WebViewActivity.this.param.error, "showNoviceGuide Fail");
                    }
                });
                return;
            }
            default:
                //不是内置方法时按 ARouter 路径跳转
                if (!isARoutePath(param.method)) {
                    // Names that do not look like a route path answer an error and ask the user to
                    // upgrade the app.
                    onNativeError(param.error, "method不存在，请升级App");
                    ToastUtil.toast("App版本过低，请升级");
                    return;
                }
                // content goes to the target screen as the string extra param. Only onLost reports
                // back, and it reports an error.
                ARouter.getInstance().build(param.method)
                        .withString("param", param.content)
                        .navigation(this, new NavigationCallback() {
                            @Override
                            public void onFound(Postcard postcard) {

                            }

                            @Override
                            public void onLost(Postcard postcard) {
                                onNativeError(WebViewActivity.this.param.error, "method不存在，请升级App");
                                ToastUtil.toast("App版本过低，请升级");
                            }

                            @Override
                            public void onArrival(Postcard postcard) {

                            }

                            @Override
                            public void onInterrupt(Postcard postcard) {

                            }
                        });

                break;
        }

    }

    /**
     * Looks up each blacklisted package id with PackageManager, and falls back to scanning
     * installed non-system packages only when none is found. The page receives the JSON array of
     * matches, [] when there are none.
     */
    private void checkHasBlackApp() {
        checkedBlackApp.clear();
        List<BlackApplication> blackApplications = AppInstance.getInstance().getDaoSession().getBlackApplicationDao().loadAll();
        if (blackApplications != null && blackApplications.size() > 0) {
            for (BlackApplication blackApplication : blackApplications) {
                // The contains check keeps an entry from being added twice; equality is decided by
                // BlackApplication.equals.
                if (hasPackage(blackApplication.getAppId()) && !checkedBlackApp.contains(blackApplication)) {
                    checkedBlackApp.add(blackApplication);
                }
            }

        }
        // The scan over all installed packages runs only when the direct lookups found nothing.
        if (checkedBlackApp.isEmpty()) {
            checkAppList(blackApplications);
        }
        onNativeSuccess(param.success, new Gson().toJson(checkedBlackApp));
    }

    /**
     * An empty id gives false. Otherwise the result is whether getPackageInfo finds the package,
     * with NameNotFoundException meaning absent.
     */
    private boolean hasPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            getPackageManager().getPackageInfo(pkgName, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private void checkAppList(List<BlackApplication> blackApplications) {
        // getInstalledPackages(0) lists the packages visible to this app; system apps are skipped
        // below.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) //跳过系统应用
                continue;

            if (blackApplications != null && blackApplications.size() > 0) {
                for (BlackApplication blackApplication : blackApplications) {
                    if (packageInfo.packageName.equals(blackApplication.getAppId()) && !checkedBlackApp.contains(blackApplication)) {
                        checkedBlackApp.add(blackApplication);
                    }
                }
            }

        }

    }

    // type 0文件，1图片，2图片（content 中带地址和文件名）
    private void downLoad(int type) {
        // With storage permission the download starts at once from param.content. Otherwise a tips
        // dialog requests the permission under code 10086, and the page has to call again after
        // the grant.
        String[] perms;
        perms = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            downLoadFile(param.content, type);
        } else {
            permissionTipsDialog = new PermissionTipsDialog(this, perms,
                    new PermissionTipsDialog.PermissionCallBack() {
                        @Override
                        public void onContinue() {
                            MyPermissionUtils.requestPermissions(WebViewActivity.this,
                                    10086, perms);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            if (permissionTipsDialog != null) {
                permissionTipsDialog.show();
            }
        }
    }

    /**
     * Reads title, path, imageURL and originalId from the content JSON, each defaulting to empty,
     * and shares a mini-program card. Empty content answers an error; other failures are only
     * logged.
     */
    private void shareMiniprogramToWX(String content) {
        if (TextUtils.isEmpty(content)) {
            onNativeError(param.error, "分享content 为空");
            return;
        }
        try {
            String title = JSONUtils.getString(content, "title", "");
            String path = JSONUtils.getString(content, "path", "");
            String imageUrl = JSONUtils.getString(content, "imageURL", "");
            String username = JSONUtils.getString(content, "originalId", "");
            WeiXinUtils.getInstance().init(this);
            WeiXinUtils.getInstance().shareMiniprogramToWX(this, title, path, imageUrl, username);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the location settings screen. If that screen is missing, the general settings screen
     * is tried, and a second failure is only logged.
     */
    private void showNeedLocationService(String content) {
        String tips = TextUtils.isEmpty(content) ? "请开启定位服务,以便正常使用助英台" : content;
        new CommonDialog(WebViewActivity.this)
                .setTitle("请开启定位服务")
                .setMessage(tips)
                .setNegtive("退出")
                .setPositive("去设置")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.w(TAG, e.toString());
                            }
                        }

                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .show();
    }

    /**
     * Posts logout with the header token, bound to the activity lifecycle. Local session data is
     * cleared on both outcomes, and the custom home menu is cleared only on success.
     */
    private void postLogout() {
        HttpCall.getGalaxyApiService().postLogout(getHeaderToken())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        SharedPreferenceDao.getInstance().logout(WebViewActivity.this, false);
                        ModuleRepository.INSTANCE.clear();// 清除首页用户自定义菜单
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        SharedPreferenceDao.getInstance().logout(WebViewActivity.this, false);

                    }
                });
    }

    /**
     * url is required; title and desc default to empty. The share result code comes back to the
     * page as a string on the success callback.
     */
    private void shareWxWork(String content) {
        String title = JSONUtils.getString(content, "title", "");
        String desc = JSONUtils.getString(content, "desc", "");
        String url = JSONUtils.getString(content, "url", "");
        if (TextUtils.isEmpty(url)) {
            onNativeError(param.error, "分享url 为空");
        } else {
            WeixinWorkUtils.registerApp();
            WeixinWorkUtils.shareWebUrl(title, desc, url, com.valletra.R.drawable.ic_launcher,
                    code -> onNativeSuccess(param.success, String.valueOf(code)));

        }
    }

    /**
     * Decodes the base64 image in content and shares it with the type from the request. If the app
     * is not installed, an error is answered and a toast shown.
     */
    private void shareImgToWeChat(String bitmapStr, int type) {
        if (!WeiXinUtils.isWeixinAvailable(this)) {
            onNativeError(null, "您没有安装微信");
            ToastUtil.toast(this, "您没有安装微信");
        } else {

            WeiXinUtils.getInstance().shareImgToWX(BitMapUtil.base64ToBitmap(bitmapStr), type);
        }
    }

    /**
     * content is parsed into a ShareObject. Type 0 copies its copywriting to the clipboard and
     * lets the user pick friend (scene 2) or friend circle (scene 1); types 1 and 2 share to that
     * scene directly; other types do nothing.
     */
    private void shareToWeChat() {
        if (!WeiXinUtils.isWeixinAvailable(this)) {
            onNativeError(null, "您没有安装微信");
            ToastUtil.toast(this, "您没有安装微信");
        } else {

            WeiXinUtils.ShareObject shareObject = JsonUtil.parse(param.content, WeiXinUtils.ShareObject.class);
            if (shareObject == null) {
                onNativeError(null, "分享数据解析失败");
                return;
            }
            if (param.type == 0) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", shareObject.copywriting));
                BottomSheet bs = new BottomSheet.Builder(this)
                        .sheet(com.aldemex.wyguide.R.menu.share)
                        .title(com.aldemex.wyguide.R.string.bottom_sheet_title_share_copied)
                        .listener((dialog, which) -> {
                            switch (which) {
                                case com.aldemex.wyguide.R.id.friend:
                                    WeiXinUtils.getInstance().shareWebPageToWx(shareObject, 2);
                                    break;
                                case com.aldemex.wyguide.R.id.friend_circle:
                                    WeiXinUtils.getInstance().shareWebPageToWx(shareObject, 1);
                                    break;

                            }
                        }).show();
                BottomSheetUtil.setTitleColor(bs, ContextCompat.getColor(this, com.aldemex.wyguide.R.color.common_green));
            } else if (param.type == 1) {
                WeiXinUtils.getInstance().shareWebPageToWx(shareObject, 1);
            } else if (param.type == 2) {
                WeiXinUtils.getInstance().shareWebPageToWx(shareObject, 2);
            }
        }
    }

    /**
     * Starts a location client and answers the page once with a Location JSON, or shows a no-GPS
     * dialog after repeated zero fixes. isAmap chooses GCJ-02 over BD-09 coordinates in the
     * answer.
     */
    private void getLocation(boolean isAmap) {
        locationCount = 0;
        initLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationCount++;
                // location here is a local double array and shadows the watermark TextView field
                // of the same name.
                double[] location = CoordinateTransformUtil.gcj02tobd09(bdLocation.getLongitude(), bdLocation.getLatitude());
                longitude = location[0];
                latitude = location[1];
                // Fixes 1 and 2 at zero are ignored. A fix from 4 on still at zero stops the
                // client and shows the dialog without answering. A non-zero fix answers once it
                // has an address, or from fix 4 on without one; for example, fix 1 non-zero
                // without an address waits, and fix 2 with an address answers.
                if (locationCount > 2 || longitude != 0 || latitude != 0) {
                    if (locationCount > 3 && longitude == 0 && latitude == 0) {
                        if (locationClient != null) {
                            try {
                                locationClient.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            locationClient = null;
                        }
                        new CommonDialog(WebViewActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("当前无法获取到GPS信号，请确保GPS信号正常后再使用")
                                .setSingle(true)
                                .setPositive("知道了")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {

                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                })
                                .show();
                        return;
                    }
                    if (locationCount > 3 || !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                        if (locationClient != null) {
                            try {
                                locationClient.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            locationClient = null;

                        }
                        Location mLocation;
                        // isAmap answers with the GCJ-02 values from the client; otherwise it
                        // answers with the BD-09 conversion held in the fields.
                        if (isAmap) {
                            mLocation = new Location(bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getCity(), bdLocation.getAddrStr());
                        } else {
                            mLocation = new Location(longitude, latitude, bdLocation.getCity(), bdLocation.getAddrStr());
                        }
                        onNativeSuccess(param.success, JsonUtil.format(mLocation));
                        LogUtil.e(mLocation.toString());
                    }
                }
            }
        });

    }

    /**
     * Reuses or creates the client, applies getInitOption, restarts it and adds the listener. A
     * reused client keeps its earlier listeners too; getLocation and destroyLocation null the
     * field when done, so the next call builds a new client.
     */
    public void initLocation(BDAbstractLocationListener myListener) {
        try {
            if (locationClient == null) locationClient = new LocationClient(this);
            getInitOption();
            if (locationClient != null) {
                locationClient.stop();
                locationClient.start();
                locationClient.registerLocationListener(myListener);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置定位参数
     */
    private void getInitOption() {
        // Requests high-accuracy fixes in GCJ-02 with addresses every 1000 ms, with GNSS on and
        // setEnableSimulateGnss set to false.
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式 高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置是否需要地址信息，默认为无地址信息
        option.setIsNeedAddress(true);
        option.setNeedNewVersionRgc(true);
        // 设置坐标系类型 国测局坐标系统
        option.setCoorType("gcj02");
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        //定位间隔 1 秒
        option.setScanSpan(1000);
        //设置是否使用gps
        option.setOpenGnss(true);
        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        //wifi缓存超时时间
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        option.setEnableSimulateGnss(false);
        option.setNeedNewVersionRgc(true);
        if (locationClient != null) {
            locationClient.setLocOption(option);
        }
    }

    /**
     * Opens AdvancePayActivity with project and house beans built from the content JSON; null
     * content returns at once, and parse errors are only logged.
     */
    private void openAdvancePay(DataParam param) {
        String content = param.content;
        if (content == null) {
            return;
        }
        try {
            AdvancePayH5Bean bean = JsonUtil.parse(content, AdvancePayH5Bean.class);

            String projectName = bean.getProject_name() == null ? "" : bean.getProject_name();
            String projectCode = bean.getProject_code() == null ? "" : bean.getProject_code();
            ReceiptProjectResult.ProjectsBean project = new ReceiptProjectResult.ProjectsBean(projectName, projectCode);

            String houseName = bean.getName() == null ? "" : bean.getName();
            String houseCode = bean.getCode() == null ? "" : bean.getCode();
            // The building name is prefixed to the house name, so building B2 and house 1201 give
            // B21201. Null parts become empty strings.
            houseName = (bean.getBuilding() != null ? bean.getBuilding() : "") + houseName;

            ReceiptHouseResult.HousesBean house = new ReceiptHouseResult.HousesBean(houseCode, houseName);

            Intent intent = new Intent(this, AdvancePayActivity.class);
            intent.putExtra("PROJECT", project);
            intent.putExtra("HOUSE", house);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A route needs a leading slash and a later slash beyond index 1. /app/page and /a/b pass;
     * /page, //page, app/page and empty fail.
     */
    private boolean isARoutePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else if (!path.startsWith("/")) {
            return false;
        } else if (path.lastIndexOf("/") == 0) {
            return false;
        } else if (path.lastIndexOf("/") == 1) {
            return false;
        }
        return true;
    }

    protected boolean isNativeCalled(String url) {
        return NATIVE_SERVICE_PATH.equals(Uri.parse(url).getPath());
    }

    /**
     * Message.obtain takes a pooled message; the URL travels in obj to handleNativeCall on the
     * main thread.
     */
    protected void sendNativeCall(String url) {
        Message message = Message.obtain();
        message.what = HANDLE_NATIVE;
        message.obj = url;
        mHandler.sendMessage(message);
    }

    /**
     * Calls the page function named by success with msg through ON_NATIVE_COMPLETE. A name that
     * fails isSafeCallbackName, null included, is replaced by success. msg passes through
     * escapeJsString before it is placed between the single quotes.
     */
    final void onNativeSuccess(String success, String msg) {
        if (!isSafeCallbackName(success)) {
            success = "success";
        }
        if (mWebView != null) {
            // On KitKat and later, evaluateJavascript runs the script without a navigation and
            // logs its return value; older versions load it as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(String.format(ON_NATIVE_COMPLETE,
                        success, escapeJsString(msg)), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogUtil.e(TAG, s);
                    }
                });

            } else {
                mWebView.loadUrl(String.format(ON_NATIVE_COMPLETE,
                        success, escapeJsString(msg)));
            }

        }
        LogUtil.e(TAG, msg);
    }

    /**
     * Accepts dotted identifiers: a letter, _ or $ first, then letters, digits, _, $ or dots.
     * window.app.onOk and $cb1 pass; 1cb, cb() and a-b fail.
     */
    private static boolean isSafeCallbackName(String name) {
        return name != null && name.matches("[A-Za-z_$][A-Za-z0-9_$.]*");
    }

    /**
     * Same as onNativeSuccess for the error side: a null or rejected name falls back to the page
     * function named error, which the calls here that pass null rely on.
     */
    private void onNativeError(String error, String msg) {
        if (!isSafeCallbackName(error)) {
            error = "error";
        }
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(String.format(ON_NATIVE_COMPLETE,
                        error, escapeJsString(msg)), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        LogUtil.e(TAG, s);
                    }
                });

            } else {
                mWebView.loadUrl(String.format(ON_NATIVE_COMPLETE,
                        error, escapeJsString(msg)));
            }

        }
        LogUtil.e(TAG, msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests transient music focus when the screen pauses and releases it in onResume.
        // onResume sets mAudioManager to null, so it is fetched again here.
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            int i = mAudioManager.requestAudioFocus(audioFocusChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (i == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtil.d(TAG, "I get Audio right:");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            mAudioManager = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // For URLs flagged by StringUtils.isScreenOrientationUnspecified, calls the page function
        // restartPage with the argument restartPage when the activity returns from the stopped
        // state.
        if (StringUtils.isScreenOrientationUnspecified(loadedUrl)) {
            mWebView.loadUrl(String.format("javascript:%s('%s')", "restartPage", "restartPage"));
        }
    }

    /**
     * 销毁browser
     */
    public void killWebProcess() {
        // Every closing path here goes through this method, which only finishes the activity; the
        // WebView is torn down in onDestroy.
        finish();
    }

    private FeigeTaskDetailViewModel feigeTaskDetailViewModel;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The home broadcast is sent for task pages before the WebView, audio focus and location
        // client are released.
        if (isTask) {
            LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("action_go_home"));
        }
        if (mWebView != null) {
            // 销毁WebView
            mWebView.removeAllViews();
            // The WebView is detached from its parent before destroy is called; its form data,
            // cache, SSL choices and history are cleared in between.
            webViewParent.removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearFormData();
            mWebView.clearCache(true);
            mWebView.clearSslPreferences();
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        // mAudioManager is non-null only if onPause ran without a later onResume, so the focus
        // taken in onPause is released here.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(audioFocusChangeListener);
            audioFocusChangeListener = null;
            mAudioManager = null;
        }
        // Stops a location client still running from getLocation or faceLocation.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds per-load headers. An unparsable or empty host shows a URL error toast and returns an
     * empty map, which callers also treat as a host that needs no headers.
     */
    protected Map<String, String> putHeaders(String url) {
        Map<String, String> stringStringMap = new HashMap<>();
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            ToastUtil.toast(this, "url网址有误");
            return stringStringMap;
        }
        String path = Uri.parse(url).getPath();

        // A matched host gets Authorization from getHeaderToken plus X-ORGC with the project code
        // stored under the user name, or - when none. A matched host containing VKBI_HOST gets
        // only X-ORGC, and any other host gets an empty map.
        if (StringUtils.isHostMatchRequired(host) && !host.contains(VKBI_HOST)) {
            stringStringMap.put("Authorization", getHeaderToken());
        }
        if (StringUtils.isHostMatchRequired(host)) {
            String username = SharedPreferenceDao.getInstance().getSafe("username");
            stringStringMap.put("X-ORGC", SPDao.getInstance().getData(username + "KEY_PROJECT_CODE_STR", "-", String.class));
        }

        return stringStringMap;
    }


    /**
     * H5 调用系统相机或相册
     *
     * @param type 可选择的图片数量
     */
    public void uploadSystemPicture(final int type) {
        // Uses systemType 1, so camera results come back as base64 through
        // REQUEST_TAKE_SYSTEM_IMAGE.
        uploadSystemPicture(type, 1);
    }

    /**
     * Shows a camera or album sheet. systemType 1 uses the system camera and a Matisse album
     * limited to type images. systemType 2 uses the camera with cropping and the single-image
     * system picker, and both routes end in OCR.
     */
    public void uploadSystemPicture(final int type, int systemType) {
        new BottomSheet.Builder(this)
                .sheet(R.menu.avatar).listener(
                        (dialog1, which) -> {
                            switch (which) {
                                case R.id.camera://
                                    String[] perms = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    if (EasyPermissions.hasPermissions(this, perms)) {
                                        openCamera(systemType);
                                    } else {
                                        // With missing permissions, checkPermission answers "-1"
                                        // and asks; after the grant the user has to choose again.
                                        checkPermission(perms, REQUESTFORSYSTEMV2);
                                    }
                                    break;
                                case R.id.album://
                                    String[] perms1 = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    if (EasyPermissions.hasPermissions(this, perms1)) {
                                        if(systemType == 2){
                                            selectFromAlbum();
                                        }else {
                                            Matisse.from(this)
                                                    .choose(MimeType.ofOnlyImage(), false)
                                                    .theme(R.style.Matisse_Dracula)
                                                    .showSingleMediaType(true)
                                                    .maxSelectable(type)
                                                    .isOnlyWater(false)
                                                    .originalEnable(false)
                                                    .maxOriginalSize(10)
                                                    .imageEngine(new GlideEngine())
                                                    .forResult(REQUEST_SELECT_SYSTEM_IMAGE);
                                        }
                                    } else {// 无内存权限时
                                        checkPermission(perms1, REQUESTFORSYSTEMV1);
                                    }
                                    break;
                            }
                        }
                ).show();

    }

    /**
     * H5 调用水印相机或相册
     *
     * @param type           可选择的图片数量
     * @param cameraXContent onlyCamera 可以只拍照，isCanSelectAllPhoto 是否包括非水印图，isSupportWater 是否需要水印
     */
    public void uploadPicture(final int type, CameraXParam cameraXContent) {
        // Sheet for the watermark camera or a Matisse album with up to type images. isOnlyWater is
        // true unless cameraXContent allows all photos, and a null cameraXContent counts as not
        // allowing them.
        new BottomSheet.Builder(this)
                .sheet(R.menu.avatar).listener(
                        (dialog1, which) -> {
                            switch (which) {
                                case R.id.camera://
                                    // The camera choice makes no storage check here;
                                    // CameraActivity starts with the request's options.
                                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE, cameraXContent);
                                    break;
                                case R.id.album://
                                    boolean isCanSelectAllPhoto = cameraXContent != null && cameraXContent.isCanSelectAllPhoto();
                                    String[] perms = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    if (EasyPermissions.hasPermissions(this, perms)) {
                                        Matisse.from(this)
                                                .choose(MimeType.ofOnlyImage(), false)
                                                .theme(R.style.Matisse_Dracula)
                                                .showSingleMediaType(true)//单页预览
                                                .maxSelectable(type)
                                                .isOnlyWater(!isCanSelectAllPhoto)
                                                .originalEnable(false)
                                                .maxOriginalSize(10)
                                                .imageEngine(new GlideEngine())
                                                .forResult(REQUEST_SELECT_WATER_IMAGE);
                                    } else {//获取读写权限
                                        checkPermission(perms, REQUESTFORPICTURE);
                                    }
                                    break;
                            }
                        }
                ).show();

    }

    /**
     * H5 调用水印相机或相册，相册结果以 base64 回传
     *
     * @param type           可选择的图片数量
     * @param cameraXContent onlyCamera 可以只拍照，isCanSelectAllPhoto 是否包括非水印图，isSupportWater 是否需要水印
     */
    public void uploadPictureV4(final int type, CameraXParam cameraXContent) {
        // Same sheet as uploadPicture, but album picks return under REQUEST_SELECT_WATER_IMAGE_V4
        // and are joined into one base64 answer.
        new BottomSheet.Builder(this)
                .sheet(R.menu.avatar).listener(
                        (dialog1, which) -> {
                            switch (which) {
                                case R.id.camera://
                                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE, cameraXContent);
                                    break;
                                case R.id.album://
                                    boolean isCanSelectAllPhoto = cameraXContent != null && cameraXContent.isCanSelectAllPhoto();
                                    String[] perms = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    if (EasyPermissions.hasPermissions(this, perms)) {
                                        Matisse.from(this)
                                                .choose(MimeType.ofOnlyImage(), false)
                                                .theme(R.style.Matisse_Dracula)
                                                .showSingleMediaType(true)//单页预览
                                                .maxSelectable(type)
                                                .isOnlyWater(!isCanSelectAllPhoto)
                                                .originalEnable(false)
                                                .maxOriginalSize(10)
                                                .imageEngine(new GlideEngine())
                                                .forResult(REQUEST_SELECT_WATER_IMAGE_V4);
                                    } else {//获取读写权限
                                        checkPermission(perms, REQUESTFORPICTURE);
                                    }
                                    break;
                            }
                        }
                ).show();

    }

    /**
     * H5 调用水印相机或相册，结果上传后以 url 回传
     *
     * @param type           可选择的图片数量
     * @param cameraXContent onlyCamera 可以只拍照，isCanSelectAllPhoto 是否包括非水印图，isSupportWater 是否需要水印
     */
    public void uploadPictureV5(final int type, CameraXParam cameraXContent) {
        // Same sheet, but results are uploaded and answered as URLs through
        // REQUEST_TAKE_WATER_IMAGE_URL and REQUEST_SELECT_WATER_IMAGE_V5.
        new BottomSheet.Builder(this)
                .sheet(R.menu.avatar).listener(
                        (dialog1, which) -> {
                            switch (which) {
                                case R.id.camera://
                                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE_URL, cameraXContent);
                                    break;
                                case R.id.album://
                                    boolean isCanSelectAllPhoto = cameraXContent != null && cameraXContent.isCanSelectAllPhoto();
                                    String[] perms = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    if (EasyPermissions.hasPermissions(this, perms)) {
                                        Matisse.from(this)
                                                .choose(MimeType.ofOnlyImage(), false)
                                                .theme(R.style.Matisse_Dracula)
                                                .showSingleMediaType(true)//单页预览
                                                .maxSelectable(type)
                                                .isOnlyWater(!isCanSelectAllPhoto)
                                                .originalEnable(false)
                                                .maxOriginalSize(10)
                                                .imageEngine(new GlideEngine())
                                                .forResult(REQUEST_SELECT_WATER_IMAGE_V5);
                                    } else {//获取读写权限
                                        checkPermission(perms, REQUESTFORPICTURE);
                                    }
                                    break;
                            }
                        }
                ).show();

    }

    /**
     * 检查权限
     *
     * @param perms       权限组
     * @param requestCode 请求码区分权限
     */
    private void checkPermission(String[] perms, int requestCode) {
        // If the permissions are held, resumes the action at once. Otherwise it first answers "-1"
        // on the error callback and then shows a tips dialog whose Continue requests the
        // permissions under requestCode.
        if (EasyPermissions.hasPermissions(this, perms)) {// 已获得权限
            havePermissionThenDo(requestCode);
        } else {// 无权限时
            onNativeError(param == null ? null : param.error, "-1");
            permissionTipsDialog = new PermissionTipsDialog(mContext, perms,
                    new PermissionTipsDialog.PermissionCallBack() {
                        @Override
                        public void onContinue() {

                            MyPermissionUtils.requestPermissions(WebViewActivity.this,
                                    requestCode, perms);

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            if (permissionTipsDialog != null) {
                permissionTipsDialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions maps the raw result to onPermissionsGranted or onPermissionsDenied on
        // this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
        havePermissionThenDo(requestCode);
    }

    private void havePermissionThenDo(int requestCode) {
        // Only the location, GCJ-02 location and device info codes resume after a grant; other
        // codes need the user to start again.
        if (requestCode == REQUESTFORLOCATION) {
            getLocation(false);
        } else if (requestCode == REQUESTFORUUID) {
            // Device info holds the installation UUID, the model, Android plus the release (for
            // example Android13) and the network type name, sent as JSON.
            DeviceInfo deviceInfo = new DeviceInfo(Installation.readUUID(),
                    android.os.Build.MODEL, "Android" + android.os.Build.VERSION.RELEASE,
                    NetworkUtils.getNetworkType().name());
            onNativeSuccess(param.success, JsonUtil.format(deviceInfo));
        } else if (requestCode == REQUESTFORAMAPLOCATION) {
            getLocation(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanently denied: a settings dialog appears, and either of its choices dismisses the
        // tips dialog. Otherwise the same permissions are requested again for that code, so a
        // plain denial is followed by another system prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SetForPermissionDialog setForPermissionDialog = new SetForPermissionDialog(mContext, new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {

                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {

                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }
            });
            setForPermissionDialog.show();
        } else {

            if (requestCode == REQUESTFORSYSTEMV1) {
                MyPermissionUtils.requestPermissions(this,
                        requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (requestCode == REQUESTFORSYSTEMV2) {
                MyPermissionUtils.requestPermissions(this,
                        requestCode, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (requestCode == REQUESTFORLOCATION) {
                MyPermissionUtils.requestPermissions(this,
                        requestCode, Manifest.permission.ACCESS_FINE_LOCATION);
            } else if (requestCode == REQUESTFORPICTURE) {
                MyPermissionUtils.requestPermissions(this,
                        requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (requestCode == REQUESTFORUUID) {
                MyPermissionUtils.requestPermissions(this,
                        requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (requestCode == 10086) {
                MyPermissionUtils.requestPermissions(this,
                        requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    /**
     * native 拍照时用到
     *
     * @param type 可选择的图片数量
     */
    public void uploadPicture(final int type) {
        // Without camera options, the album accepts only watermarked photos.
        uploadPicture(type, null);
    }

    public static void startAct(
            Context context,
            String title,
            String url
    ) {
        // Launches this screen with a URL and a title. The title bar is shown only for a non-empty
        // title, and NEW_TASK lets contexts that are not activities call it.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE_VISIBLE, !TextUtils.isEmpty(title));
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    /**
     * 裁剪照片
     */
    private void cropPhoto() {
        // Crops imageUri into temp.jpg under CacheConfig.CACHE_IMAGE through the
        // com.android.camera.action.CROP intent, writing to cropImgUri instead of returning data.
        // The result comes back under REQUEST_PICTURE_CUT.
        cropImgUri = Uri.fromFile(
                new FileStorage(CacheConfig.CACHE_IMAGE).createTempFile("temp.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_PICTURE_CUT);
    }

    /**
     * 安卓4.4及以上系统的处理方式
     *
     * @param data
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        // Resolves the picked URI to a file path by its kind, then crops; a missing result shows a
        // toast and stops. cropPhoto works from imageUri, and the path is kept in imagePath
        // alongside it.
        if (data == null || data.getData() == null) {
            Toast.makeText(WebViewActivity.this, "你放弃了操作", Toast.LENGTH_SHORT).show();
            return;
        }
        imagePath = null;
        imageUri = data.getData();
        if (DocumentsContract.isDocumentUri(this, imageUri)) {
            // document 类型的 uri 通过 document id 处理
            String docId = DocumentsContract.getDocumentId(imageUri);
            if ("com.android.providers.media.documents".equals(imageUri.getAuthority())) {
                // Media documents carry ids such as image:42; the part after the colon becomes the
                // selection _id=42.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.downloads.documents".equals(imageUri.getAuthority())
                    && !TextUtils.isEmpty(docId) && TextUtils.isDigitsOnly(docId)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            // uri普通处理
            imagePath = getImagePath(imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            // file直接取路径
            imagePath = imageUri.getPath();
        }
        // 裁剪图片
        cropPhoto();
    }

    /**
     * 在安卓4.4以下的系统中处理方式
     *
     * @param data
     */
    private void handleImageBeforeKitKat(Intent data) {
        if (data == null || data.getData() == null) {
            Toast.makeText(WebViewActivity.this, "你放弃了操作", Toast.LENGTH_SHORT).show();
            return;
        }
        imageUri = data.getData();
        imagePath = getImagePath(imageUri, null);
        // 裁剪图片
        cropPhoto();
    }

    /**
     * 通过uri和selection来获取真实的图片路径
     *
     * @param uri
     * @param selection
     * @return
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Returns the DATA column of the first row, or null when the query gives no cursor or no
        // rows; the cursor is closed in both cases.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }


    /**
     * 上传图片并进行文字识别
     *
     * @param compressBitmapPath 图片的存放路径
     */
    private void upLoadAvatar(final String compressBitmapPath) {
        // Shows a loading dialog and uploads the cropped file. A non-empty remote URL goes to
        // patchStaff for recognition; an empty URL or an error only closes the dialog.
        getLoadingDialog().show("识别中...");

        CosUploadHelper.getInstance().uploadFile(compressBitmapPath, new CosUploadHelper.CosCallBack() {
            @Override
            public void onSuccess(String s, String remotePath) {

                if (!TextUtils.isEmpty(s)) {
                    patchStaff(s);
                } else {
                    getLoadingDialog().cancel();
                }
            }

            @Override
            public void onError(Exception clientException, Exception serviceException) {
                getLoadingDialog().cancel();
            }

            @Override
            public void process(long currentSize, long totalSize) {

            }
        });

    }

    /**
     * 从相册中挑选照片
     */
    private void selectFromAlbum() {
        Intent innerIntent = new Intent();
        innerIntent.setAction(Intent.ACTION_PICK);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, REQUEST_PICK_IMAGE);
    }

    private void patchStaff(String s) {
        // Sends the uploaded URL for recognition. The dialog closes on both outcomes; empty text
        // shows a no-text dialog, and other text opens OCRDiscriminateActivity with it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", s);
        HttpCall.getGalaxyApiService()
                .ocrCommonUse(params)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.<HttpResponse<String>>bindToLifecycle())
                .subscribe(new RxSubscriber<HttpResponse<String>>() {
                    @Override
                    protected void onSuccess(HttpResponse<String> stringHttpResponse) {
                        getLoadingDialog().cancel();
                        String urlData = stringHttpResponse.getResult();
                        if (TextUtils.isEmpty(urlData)) {
                            showConfirmDialog("未识别到文字");

                        } else {
                            startActivity(new Intent(WebViewActivity.this, OCRDiscriminateActivity.class)
                                    .putExtra("urlData", urlData)
                            );
                        }
                    }

                    @Override
                    protected void onFail(Throwable t) {
                        getLoadingDialog().cancel();
                        showConfirmDialog("识别失败");
                    }
                });
    }

    private void showConfirmDialog(String content) {
        new CommonDialog(this)
                .setMessage(content)
                .setSingle(true)
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                })
                .show();
    }

    /**
     * 文件下载，需要 存储权限
     *
     * @param url: url文件下载地址;
     */
    private void downLoadFile(String url, int type) {
        try {

            // Queues the file with DownloadManager into external public storage, with a visible
            // notification and no roaming. An empty URL returns silently, and any exception ends
            // in an error toast.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            LogUtil.e("wft", "  path :" + url);
            DownLoadImgParam userFormat = null;
            // Type 2 ignores url and reads imgUrl and imgName from param.content; an empty imgUrl
            // returns silently.
            if (type == 2) {
                userFormat = JsonUtil.parse(param.content, DownLoadImgParam.class);
                url = userFormat.imgUrl;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //下载进行时在通知栏显示下载信息
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            //设置通知栏的标题
            request.setTitle(getString(com.valletra.R.string.app_name));
            request.setDescription(getString(R.string.download_ing));
            //设置是否允许漫游
            request.setAllowedOverRoaming(false);
            String directoryName = "norronex/downloadfile/";
            if (type != 2) {
                // The name is the last path segment without its query: .../files/report.pdf?sig=1
                // gives report.pdf. It is saved with the prefix
                // SystemClock.currentThreadTimeMillis plus an underscore, the calling thread's
                // running time in ms.
                String path = url.substring(url.lastIndexOf("/") + 1);
                String fileName = path.substring(0, path.indexOf("?") == -1 ? path.length() : path.indexOf("?"));
                LogUtil.e("wft", "real  fileName :" + fileName);
                if (type == 0) {
                    directoryName = "norronex/downloadfile/";
                } else {
                    directoryName = "norronex/downloadimage/";
                }

                request.setDestinationInExternalPublicDir(directoryName, SystemClock.currentThreadTimeMillis() + "_" + fileName);
            } else {//使用 content 中给出的文件名
                // Here type is 2, so the type == 0 test fails and the image directory is used with
                // the file name taken from content.
                if (userFormat != null) {
                    if (type == 0) {
                        directoryName = "norronex/downloadfile/";
                    } else {
                        directoryName = "norronex/downloadimage/";
                    }
                    request.setDestinationInExternalPublicDir(directoryName, userFormat.imgName);
                }

            }
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);

            Toast.makeText(getApplicationContext(), R.string.download_ing,
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "下载出错", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fix counter for the faceLocation listener, kept apart from locationCount so the two
     * listeners do not share a count.
     */
    private int count = 0;
    /**
     * Place text for the watermark: the address with a leading 中国 removed, replaced by a project
     * name when isInsideProjectLocation finds one.
     */
    private String photoLocation;

    /**
     * Gathers network and location data for the face watermark. It records the SSID and BSSID,
     * adds the stored project areas to projectLocationList, and starts a listener that updates
     * both coordinate pairs and redraws the watermark on every fix.
     */
    private void faceLocation() {
        count = 0;
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        ssid = wifiInfo.getSSID();
        bssid = wifiInfo.getBSSID();
        ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(ssid);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // addAll appends to the existing list, so projects loaded by an earlier call are still
        // present.
        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
        initLocation(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                count++;
                double[] location = CoordinateTransformUtil.gcj02tobd09(bdLocation.getLongitude(), bdLocation.getLatitude());
                longitude = location[0];
                latitude = location[1];
                gdLongitude = bdLocation.getLongitude();
                gdLatitude = bdLocation.getLatitude();
                LogUtil.d("Location", longitude + "  " + latitude);
                LogUtil.d("LocationGD", gdLongitude + "  " + gdLatitude);
                // After fix 2, or on any non-zero fix: once an address is known, or from fix 4 on,
                // the place text is set, matched against projects and the client stopped.
                if (count > 2 || longitude != 0 || latitude != 0) {
                    if (count > 3 && longitude == 0 && latitude == 0) {
                        if (locationClient != null) {
                            try {
                                locationClient.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            locationClient = null;
                        }
                    }
                    if (count > 3 || !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                        photoLocation = bdLocation.getAddrStr();
                        if (!TextUtils.isEmpty(photoLocation)) {
                            // A place text starting with 中国 has that prefix removed once, and the
                            // watermark is redrawn straight away.
                            if (photoLocation.startsWith("中国")) {
                                photoLocation = photoLocation.replaceFirst("中国", "");
                                generateQrCode();
                            }
                        }
                        // Runs after the address is set, so a project name found by BSSID or
                        // polygon replaces it.
                        isInsideProjectLocation();
                        destroyLocation();
                    }
                }
                // Runs on every fix, so the watermark shows the latest coordinates even before an
                // address arrives.
                generateQrCode();
            }

        });
    }

    /**
     * Stops and drops the location client; a failure to stop is only logged, and the field is
     * cleared either way.
     */
    public void destroyLocation() {
        if (locationClient != null) {
            try {
                locationClient.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationClient = null;
        }
    }

    private String bssid;

    /**
     * Tries projects in list order. A project matches when the connected BSSID equals one of its
     * wifi entries, or when the GCJ-02 point lies inside one of its polygons. The first match sets
     * photoLocation to its name; no match leaves the address.
     */
    private void isInsideProjectLocation() {
        if (projectLocationList != null && projectLocationList.size() > 0) {
            generalField = projectLocationList.get(0).getGeneralField();
            for (ProjectLocation projectLocation : projectLocationList) {
                //当前连接的 wifi 属于园区或坐标在园区范围内
                boolean isProject = false;
                List<ProjectLocation.WifiBean> wifiBeans = new Gson().fromJson(projectLocation.getWifiJsonStr(), new TypeToken<List<ProjectLocation.WifiBean>>() {
                }.getType());
                if (wifiBeans != null && wifiBeans.size() > 0) {
                    for (ProjectLocation.WifiBean wifiBean : wifiBeans) {
                        if (!TextUtils.isEmpty(bssid) &&
                                bssid.equals(wifiBean.getBssid())) {
                            isProject = true;
                            photoLocation = projectLocation.getProject_name();
                            break;
                        }
                    }

                }
                if (isProject) {
                    break;
                }
                isProject = isCheckInLatLngOk(new Gson().fromJson(projectLocation.getMapPointsJsonStr(),
                        new TypeToken<List<List<MapPoint>>>() {
                        }.getType()));
                if (isProject) {
                    photoLocation = projectLocation.getProject_name();
                    break;
                }
            }
        }
    }

    /**
     * 判断是否在多边形里面
     *
     * @param map_points map_points
     * @return true 在多边形的内部或者边界，反之在外部
     */

    private boolean isCheckInLatLngOk(List<List<MapPoint>> map_points) {
        // True as soon as one polygon contains the GCJ-02 point. A polygon whose check throws
        // counts as not containing it, and a null or empty list gives false.
        if (map_points != null) {
            final int size = map_points.size();
            if (size > 0) {
                for (int j = 0; j < size; j++) {
                    List<MapPoint> list = map_points.get(j);
                    try {
                        boolean isInside = IsCheckInOK.isPolygonContainsPoint(list, new MapPoint(gdLongitude,
                                gdLatitude));
                        if (isInside) {
                            return true;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
        return false;

    }

    /**
     * Object exposed to pages as VSNative_v2; callNative is its only method callable from
     * JavaScript.
     */
    public class JavaScriptInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * 供 H5 调用原生方法，data 为 DataParam 的 JSON
         */
        @JavascriptInterface
        public void callNative(String data) {
            // JavaScript interface methods run on a WebView background thread, so parsing and
            // dispatch move to the UI thread, where the WebView and views may be used. Invalid
            // JSON is only logged, and the page gets no answer.
            runOnUiThread(() -> {
                param = JsonUtil.parse(data, DataParam.class);
                if (param != null) {
                    // url is null on this path; the LocalStorageHelper methods receive that null.
                    disposeNativeCall(param, param.method, null);
                } else {
                    LogUtil.e(TAG, "---------  null==param   ----------");
                }
            });
        }


    }

    /**
     * JSON shape of a bridge request, parsed by JsonUtil. Methods that answer with the whole
     * object also serialise it back as their reply.
     */
    public class DataParam {

        /**
         * Payload: plain text, a number or a JSON string, depending on the method.
         */
        public String content;
        /**
         * Either a case name in disposeNativeCall's switch or an ARouter path.
         */
        public String method;
        /**
         * Names of the page functions that receive replies; onNativeSuccess and onNativeError
         * replace names that fail isSafeCallbackName.
         */
        public String success;
        public String error;
        /**
         * Option read by shareToWeChat (0, 1 or 2) and passed by shareImgToWeChat to shareImgToWX.
         */
        public int type;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }


    }

    /**
     * Pending callback from onShowFileChooser. onActivityResult answers and clears it under
     * REQUEST_FILE_CHOOSE for OK and other results alike.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

}
