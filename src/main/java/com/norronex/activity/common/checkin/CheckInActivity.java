/*
 * Runs the attendance check-in screen. Each location fix builds a fresh CheckInRecord4, and
 * canCheckInCheck then tests the connected Wi-Fi and the position against cached project areas on
 * a background thread and colours the button and tips on the main thread. A tap on the check-in
 * button passes through onCheckInBtnClick's gates (detected blacklisted apps, phone-binding state,
 * random photo demand) before goCheckIn or PhotoCheckInActivity. goCheckIn saves the record as a
 * pending local row, then uploadLocalImages sends its photos and uploadSignedCard sends all
 * pending rows. The shared state canCheckIn, checkInRecord, projectLocationList, bindPhoneMsg and
 * checkIn_tips_status links these steps, so the order in which fixes, server replies and taps
 * arrive decides what the button does.
 */
package com.norronex.activity.common.checkin;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.happynewyear.GifUtils;
import com.norronex.activity.happynewyear.HappyNewYearManager;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.activity.user.TransparentWebViewActivity;
import com.norronex.cache.CacheConfig;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CheckInRecord4;
import com.norronex.entity.CheckInRecordCopyUtils;
import com.norronex.entity.CheckInRecordLocalCopy;
import com.norronex.entity.dbMaster.BlackApplicationDao;
import com.norronex.entity.dbMaster.CheckInRecord4Dao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.MoodCheckInConfigDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.LocationParam;
import com.norronex.retrofit.result.BindPhoneMsg;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.DeviceUtil;
import com.norronex.util.FileUtils;
import com.norronex.util.Installation;
import com.norronex.util.LogUtil;
import com.norronex.util.MyTextUtils;
import com.norronex.util.StringUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.ntp.NtpUtils;
import com.norronex.widget.CommonDialog;
import com.norronex.widget.TooOftenDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

public class CheckInActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,View.OnClickListener {
    /**
     * The three values held by checkIn_tips_status. unKnowStatus is set after an in-area result,
     * checkInByCamera by tipsToTakePhoto, and bindPhoneError while binding info is missing or
     * wrong. onCheckInBtnClick sends the last two straight to photo check-in.
     */
    private static final int unKnowStatus = -1;
    private static final int checkInByCamera = 1;
    private static final int bindPhoneError = 2;
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Public and static, so it belongs to the class rather than one screen instance. It holds a
     * TakeImageCheckInType value set by the binding checks, by the out-of-area branch and by the
     * random-photo path. onClick reads it to decide whether tapping the tip may open the binding
     * page.
     */
    public static int takeImageType;
    private String TAG = CheckInActivity.class.getSimpleName();
    /**
     * 声明LocationClient类
     */
    private LocationClient mLocClient = null;
    /**
     * 声明LocationListener类
     */
    private BDAbstractLocationListener myListener = new MyLocationListener();

    private MapView mMapView;
    /**
     * Map object taken from mMapView in viewsInit. Markers are drawn on it with clear() followed
     * by addOverlay, so each redraw leaves exactly one overlay.
     */
    private BaiduMap mAMap;

    //当前地点
    private double mCurrentLat = 0.0;
    /**
     * mCurrentLat and mCurrentLon hold the latest fix after gcj02tobd09 conversion. They place the
     * map marker and the camera, and checkInRecord stores them as latitude and longitude.
     */
    private double mCurrentLon = 0.0;
    /**
     * gdLongitude and gdLatitude keep the fix in GCJ-02 as delivered, since getInitOption sets
     * coorType gcj02. The polygon test, the area-sync request and uploadSignedCard's swapped
     * coordinates all use these values.
     */
    private double gdLongitude = 0.0;
    private double gdLatitude = 0.0;

    private ProgressBar progressBar;
    private TextView requestLocButton;
    private TextView feedBackBtn;
    private RelativeLayout checkInBtn;
    private TextView checkInStatus;
    private TextView checkInTips;
    private TextView accuracyTips;
    private ImageView bg;
    private TextView checkInTipsExtra;
    private ImageView checkInTipsIcon;
    private TextView locationSlowTips;
    private TextView effectiveTimeTips;
    private LinearLayout effectiveTimeLayout;

    /**
     * Current button mode, one of the three constants above. Only canCheckInCheck, tipsToTakePhoto
     * and the bind checks change it, and onClick and onCheckInBtnClick read it.
     */
    private int checkIn_tips_status = unKnowStatus;

    /**
     * Whether the device is inside a project area. canCheckInCheck resets it to false before each
     * area test, and isInsideProjectLocation is the only place that sets it true. It is forced
     * back to false when the project forbids check-in or photo check-in.
     */
    private boolean canCheckIn = false;
    /**
     * attendanceRule and allowPhotoCheckIn are copied from the first cached project on each
     * main-thread area result. They start true, so before any result the button gate in
     * onCheckInBtnClick allows a tap.
     */
    private boolean attendanceRule = true;
    private boolean allowPhotoCheckIn = true;
    /**
     * Set to 0 by a successful area sync and to -3 when the sync fails with code -3. While it is
     * -3, the button is grey in every mode and onCheckInBtnClick returns at once.
     */
    private int employeeCode;
    /**
     * True until the first area result arrives, and set again by the re-locate button. While it is
     * true, the listener recentres the map, the next area result calls syncCheckInLocation, and a
     * button tap only shows a locating toast.
     */
    private boolean isFirstLoc = true; // 首次定位
    /**
     * Tip text chosen by isInsideProjectLocation for the matched Wi-Fi or project; it is only
     * shown for an in-area result.
     */
    private String tipsStr;
    private String ssid;
    private String bssid;
    /**
     * Street address of the latest fix. It becomes the record's project name when the position is
     * outside every area.
     */
    private String address;
    /**
     * Project-wide field taken from the first cached project, or from the first synced project
     * after a sync. It is copied onto the record on every area check.
     */
    private String generalField;
    /**
     * Backing list passed to CheckInTimeLineAdapter in viewsInit. showDB clears and refills this
     * same instance in place, so the adapter keeps seeing it.
     */
    private List<ScheduleAndSignedCard.RecordBean> recordsList = new ArrayList<>();
    /**
     * Replaced by a new instance on every location fix. canCheckInCheck fills its area and project
     * fields, and goCheckIn timestamps and saves it. A tap therefore saves whatever the most
     * recent fix built.
     */
    private CheckInRecord4 checkInRecord = new CheckInRecord4();
    /**
     * Cached project areas loaded from the database in onCreate, so the area test can run offline.
     * After a sync they are refilled in place. Element 0 supplies the project-wide settings:
     * attendance rule, photo allowance, reminder text and general field.
     */
    private List<ProjectLocation> projectLocationList = new ArrayList<>();
    /**
     * Accuracy radius of the latest fix, in metres as reported by the location client. The
     * thresholds 100 and 500 in canCheckInCheck pick between no warning, weak signal and no
     * signal.
     */
    private float mRadius = 0;
    private RecyclerView mRecycler;
    private CheckInTimeLineAdapter timeLineAdapter;
    BitmapDescriptor mCurrentMarker;
    /**
     * Pin background bitmap. combineBitmap resizes it and stores the resized copy back here, and
     * marker refreshes reload it from resources.
     */
    private Bitmap markerBackground;
    /**
     * Countdown from countTimeReduce. The listener disposes it when a fix arrives, so the
     * slow-location tip appears only if no fix comes within about five seconds.
     */
    private Disposable mDisposable;
    /**
     * Subscription of the record upload, kept so onDestroy can cancel a request still running.
     */
    private Disposable mSaveSignedCardDisposable;
    /**
     * Set by showDB when today's list is non-empty. The in-area branch then keeps the feedback
     * button visible.
     */
    private boolean isExistCache = false;
    private String model = Build.MODEL;
    /**
     * True when Build.MODEL matches an entry in the internal-model list. It picks the device id
     * used for binding and the tip text shown when unbound.
     */
    private boolean isInterPhone = false;
    /**
     * isNetStatueUpdated and isFirstConnect let NetChangeBroadReceiver react once per
     * reconnection. The first available network after registration is skipped, since onCreate
     * already starts an upload.
     */
    private boolean isNetStatueUpdated = false;
    private boolean isFirstConnect = true;
    private NetChangeBroadReceiver netChangeBroadReceiver;
    private String mobileNo;
    /**
     * Binding state from the server, or the cached row. It stays null until getBindPhoneMsg or a
     * button tap loads one, and canCheckInCheck shows a loading tip while it is null.
     */
    private BindPhoneMsg bindPhoneMsg;
    private TextView duty_mess;
    /**
     * The initial instance is replaced in onCreate by a database lookup for this mobile. That
     * lookup can return null, which uploadSignedCard checks before opening the mood page.
     */
    private MoodCheckInConfig moodCheckInConfig = new MoodCheckInConfig();
    /**
     * Only honoured in test builds. It fakes an out-of-area fix by replacing the bssid, moving
     * latitude by 0.1 degree and forcing the radius to 99.
     */
    private boolean ISMOCKOUTAREA = false;
    /**
     * 2 * 60 * 1000 = 120000 ms; test builds set it to 1111 ms in onCreate.
     */
    private long checkInPeriod = 2 * 60 * 1000L;
    /**
     * Limits the "bind your phone" dialog to one showing per screen instance. A per-mobile
     * preference also keeps it from returning in later sessions.
     */
    boolean hasShowFirstTips = false;
    /**
     * Keeps the upload-failure dialog from stacking when several photos fail. Confirming the
     * dialog clears it again.
     */
    boolean hasShowUpQNError = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        // The account's phone number from preferences. It filters the mood config, keys
        // per-account preferences and is stamped on every record.
        mobileNo = SharedPreferenceDao.getInstance(mContext).getSafe("username");
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtil.toast(mContext, "手机号获取异常，请重新登录！", Toast.LENGTH_SHORT);
            mobileNo = SharedPreferenceDao.getInstance(mContext).getSafe("username");
        }

        // Areas and mood config come from the local database first, so the screen can judge
        // position and open the mood page before any network reply. unique() returns null when no
        // config row exists for this mobile.
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
        moodCheckInConfig = daoSession.getMoodCheckInConfigDao().queryBuilder().where(MoodCheckInConfigDao.Properties.Mobile.eq(mobileNo)).unique();

        // checkTime compares the stored server-time estimate with the wall clock before anything
        // is timestamped.
        checkTime();
        // Views must exist before the calls below. getScheduleAndSignedCard writes duty_mess,
        // showDB notifies timeLineAdapter, and requestNeededPermission may call tipsToTakePhoto.
        viewsInit(savedInstanceState);
        // Reads the cached internal-model list at once, then refreshes it. The refresh ends in
        // getBindPhoneMsg.
        isInterPhone();
        getScheduleAndSignedCard();
        // The last successful check-in is stored as elapsedRealtime, which restarts at boot. A
        // stored value larger than the current uptime means the phone rebooted.
        long lastTime = SPDao.getInstance().getData("KEY_LAST_CHECK_IN_OK_TIME", 0L, Long.class);
        // 开机时长小于上次打卡记录的时间时重置
        if (SystemClock.elapsedRealtime() - lastTime < 0) {
            // After a reboot it stores -180000, so the next interval test gives elapsed -
            // (-180000) ≥ 180000 ms, above the 120000 ms limit. Check-in is therefore not blocked.
            SPDao.getInstance().saveData("KEY_LAST_CHECK_IN_OK_TIME", -180000L);
        }

        // Outside test builds and test accounts, it compares both configured hosts with their
        // expected values and shows a toast when either differs.
        if (!AppInstance.getInstance().isTest() && !SPDao.getInstance().getData("KEY_EXPERIENCE_IS_TEST_ACCOUNT", false, Boolean.class)) {
            if (!HttpApiConfig.getNewRmApiHost().equals("https://gw.attendance.example/") || !HttpApiConfig.getNewRmHost().equals("https://portal.attendance.example/")) {
                ToastUtil.toast(mContext, "网关地址错误，请反馈 ！", Toast.LENGTH_SHORT);
            }
        }

        // 测试环境缩短打卡间隔
        if (AppInstance.getInstance().isTest()) {
            // 1000 + 111 = 1111 ms.
            checkInPeriod = 1000 + 111;
        }

        // Connectivity changes retry pending uploads through NetChangeBroadReceiver. The receiver
        // is unregistered first thing in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netChangeBroadReceiver = new NetChangeBroadReceiver();
        registerReceiver(netChangeBroadReceiver, filter);
        // Permission handling also starts the location client. uploadLocalImages then retries
        // anything left pending from earlier sessions, and getBlackApplication refreshes the
        // blacklist used by the button gate.
        requestNeededPermission();
        uploadLocalImages();
        getBlackApplication();
    }

    /**
     * Called from canCheckInCheck on a computation thread, right after canCheckIn is reset to
     * false. It walks the cached projects in order, trying a BSSID match against the project's
     * Wi-Fi list first and the polygon test second, and stops at the first match. Example: for
     * projects A and B with the phone on B's access point, A's Wi-Fi and polygon both miss (suType
     * becomes 0), then B's Wi-Fi matches (suType 1), the inner break ends the Wi-Fi loop, and the
     * trailing else-break ends the project loop.
     */
    private void isInsideProjectLocation() {

        if (projectLocationList != null && projectLocationList.size() > 0) {
            // generalField comes from the first project whether or not it matches.
            generalField = projectLocationList.get(0).getGeneralField();
            for (ProjectLocation projectLocation : projectLocationList) {
                // The Wi-Fi list is stored as a JSON column written by syncCheckInLocation and
                // parsed again on each fix. A null or empty list skips straight to the polygon
                // test.
                List<ProjectLocation.WifiBean> wifiBeans = new Gson().fromJson(projectLocation.getWifiJsonStr(),
                        new TypeToken<List<ProjectLocation.WifiBean>>() {
                        }.getType());
                if (wifiBeans != null && wifiBeans.size() > 0) {
                    for (ProjectLocation.WifiBean wifiBean : wifiBeans) {
                        // The match needs a non-empty BSSID and uses exact, case-sensitive string
                        // equality with the stored value.
                        if (!TextUtils.isEmpty(bssid) && bssid.equals(wifiBean.getBssid())) {
                            if (checkInRecord != null) {
                                checkInRecord.setProjectCode(projectLocation.getProject_code());
                                checkInRecord.setProjectName(projectLocation.getProject_name());
                                checkInRecord.setSuType(1); // 1 wifi mac 打卡
                            }
                            tipsStr = "已进入Wi-Fi打卡范围内:" + ssid;
                            canCheckIn = true;
                            // This break leaves only the Wi-Fi loop. The outer loop then reaches
                            // the else-break below, because canCheckIn is now true.
                            break;
                        }
                    }
                }

                // wifi 判断失败，就判断地图区域
                if (!canCheckIn) {
                    // Each project may have several polygons, stored as a JSON list of point
                    // lists.
                    List<List<MapPoint>> mapPointlist = new Gson().fromJson(projectLocation.getMapPointsJsonStr(),
                            new TypeToken<List<List<MapPoint>>>() {
                            }.getType());
                    // suType is set to 0 before the result is known. After a complete miss, the
                    // record carries 0 from the last project tried. It keeps its constructed value
                    // only when the project list is empty.
                    checkInRecord.setSuType(0); // 0 经纬度打卡
                    // isCheckInLatLngOk tests the GCJ-02 coordinates against every polygon of this
                    // project.
                    canCheckIn = isCheckInLatLngOk(mapPointlist);
                    if (canCheckIn) {
                        if (checkInRecord != null) {
                            checkInRecord.setProjectCode(projectLocation.getProject_code());
                            checkInRecord.setProjectName(projectLocation.getProject_name());
                            tipsStr = "已进入打卡范围内:" + projectLocation.getProject_name();
                        }
                        break;
                    }
                } else break;
            }
        }
    }

    /**
     * 判断绑定手机状态
     *
     * @return
     */
    private boolean isBindStatusError() {

        // Returns true when a binding problem has already turned the button into a photo check-in,
        // and canCheckInCheck then sets bindPhoneError. It returns false only when the account is
        // bound and the current device is the bound one. Case order matters: the station-match
        // test comes first in both branches, so a station match with a different current device
        // always shows the error tip.
        if (!bindPhoneMsg.getBindStatus()) {
            if (bindPhoneMsg.isStationMatch() && !bindPhoneMsg.getMatchCurrent()) {
                takeImageType = TakeImageCheckInType.NOBINDINTELPHONE;
                showTipsToBindPhone(R.string.check_in_tips_not_bind_inter_phone, R.string.check_in_tips_error);
                return true;
            }

            // The per-mobile key makes the first-time dialog appear once per account on this
            // install. hasShowFirstTips also covers the time before the preference is read again.
            boolean hasShownNoBind = SPDao.getInstance().getData("KEY_HAS_SHOW_NO_BIND" + mobileNo, false, Boolean.class);
            // The dialog only appears for an ordinary phone with no station match that has not
            // been shown this tip before.
            if (!hasShowFirstTips && !hasShownNoBind && !bindPhoneMsg.isStationMatch() && !isInterPhone) {
                hasShowFirstTips = true;
                SPDao.getInstance().saveData("KEY_HAS_SHOW_NO_BIND" + mobileNo, true);

                new CommonDialog(this)
                        .setTitle("绑定手机")
                        .setMessage("小主，功能更新啦！要绑定手机才能打卡哦！")
                        .setSingle(true)
                        .setPositive("去绑定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                gotoWebWithoutBar(HttpApiConfig.getNewRmHost() + "home-app/employee-bind-phone");
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }).show();
            }

            // Whether or not the dialog appeared, an unbound account gets a photo-check-in tip.
            // The internal-model wording and type are used for internal phones, the unbound
            // wording and BINDNONE otherwise.
            if (isInterPhone) {
                showTipsToBindPhone(R.string.check_in_tips_not_bind_inter_phone, R.string.check_in_tips_meaningless_span);
                takeImageType = TakeImageCheckInType.NOBINDINTELPHONE;
            } else {
                showTipsToBindPhone(R.string.check_in_tips_unbind_phone, R.string.check_in_tips_unbind_phone_span_text);
                takeImageType = TakeImageCheckInType.BINDNONE;
            }
            return true;
        } else {
            if (bindPhoneMsg.isStationMatch() && !bindPhoneMsg.getMatchCurrent()) {
                takeImageType = TakeImageCheckInType.NOBINDINTELPHONE;
                showTipsToBindPhone(R.string.check_in_tips_not_bind_inter_phone, R.string.check_in_tips_error);
                return true;
            }
            // Bound, but this device is not the bound one, so the type is NOTBINDPHONE. If the
            // server lists no bound phones at all, the second showTipsToBindPhone replaces the tip
            // with the unbound wording and the type becomes BINDNONE.
            if (!bindPhoneMsg.getMatchCurrent()) {
                takeImageType = TakeImageCheckInType.NOTBINDPHONE;
                showTipsToBindPhone(R.string.check_in_tips_not_bind_phone, R.string.check_in_tips_not_bind_phone_span_text);
                if (bindPhoneMsg.getBindPhoneList() == null || bindPhoneMsg.getBindPhoneList().size() == 0) {
                    showTipsToBindPhone(R.string.check_in_tips_unbind_phone, R.string.check_in_tips_unbind_phone_span_text);
                    takeImageType = TakeImageCheckInType.BINDNONE;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前是否可以打卡并更新打卡按钮与提示
     */
    public void canCheckInCheck() {

        // The subscribe body runs on a computation thread and only computes the area result and
        // fills checkInRecord. The consumer runs on the main thread and owns every view change, so
        // view updates must stay in the consumer. One call is made per location fix, about every 4
        // s with the scan span set in getInitOption.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The reset is required because isInsideProjectLocation can only set canCheckIn to
                // true.
                canCheckIn = false;
                checkInRecord.setMobile(mobileNo);
                isInsideProjectLocation();
                if (canCheckIn) {
                    // Area 1 marks an in-area record. An out-of-area record gets area 0, loses any
                    // project code left from an earlier check, and takes the street address as its
                    // project name.
                    checkInRecord.setArea(1);
                } else {
                    checkInRecord.setArea(0);
                    checkInRecord.setProjectCode(null);
                    checkInRecord.setProjectName(address);
                }
                checkInRecord.setGeneralField(generalField);
                emitter.onNext(canCheckIn);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean inAreaCheckIn) throws Exception {

                        // The first result after start or re-locate sends the current Wi-Fi and
                        // coordinates to the server for a fresh area list. Clearing the flag
                        // afterwards stops later fixes from resyncing. The synced areas are used
                        // from the next fix on.
                        if (isFirstLoc) {
                            syncCheckInLocation();
                        }
                        isFirstLoc = false;

                        // The reminder row follows the first project's kindly-reminder text and is
                        // hidden when that text is empty.
                        if (projectLocationList != null && projectLocationList.size() > 0) {
                            if (TextUtils.isEmpty(projectLocationList.get(0).getKindlyReminder())) {
                                effectiveTimeLayout.setVisibility(View.GONE);
                            } else {
                                effectiveTimeTips.setText(projectLocationList.get(0).getKindlyReminder());
                                effectiveTimeLayout.setVisibility(View.VISIBLE);
                                effectiveTimeLayout.postInvalidate();
                            }
                        }
                        // Without binding info the screen stays in bindPhoneError with a loading
                        // tip, and the area result is not shown. A tap in this state loads the
                        // cached binding row and returns.
                        if (bindPhoneMsg == null) {
                            checkIn_tips_status = bindPhoneError;
                            checkInTips.setText("获取手机绑定信息中...");
                            return;
                        } else if (isBindStatusError()) {
                            checkIn_tips_status = bindPhoneError;
                            return;
                        }

                        if (projectLocationList != null && projectLocationList.size() > 0) {
                            // A project that forbids check-in disables everything: canCheckIn
                            // false, a ban or grey button and a warning tip. checkIn_tips_status
                            // is left as it was.
                            attendanceRule = projectLocationList.get(0).getAttendanceRule(); // 当前项目是否允许打卡
                            if (attendanceRule == false) {
                                canCheckIn = false;
                                feedBackBtn.setVisibility(View.VISIBLE);
                                // With a theme active, the ban button image comes from the theme
                                // cache, falling back to the grey shape if loading throws.
                                if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getBANBUTTON());
                                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                        checkInBtn.setBackgroundDrawable(drawable);
                                    } catch (Exception e) {
                                        checkInBtn.setBackgroundResource(R.drawable.shape_dot_gray);
                                    }
                                } else {
                                    checkInBtn.setBackgroundResource(R.drawable.shape_dot_gray);
                                }
                                checkInTips.setText("当前设置不允许打卡，如有疑问可报工单处理");
                                checkInTipsIcon.setBackgroundResource(R.drawable.warn_red);
                                checkInTipsExtra.setText("");
                                checkInStatus.setText("打卡");
                                return;
                            }
                            // Outside the area with photo check-in not allowed, the screen shows a
                            // blocked button and the out-of-range tip. It returns before the photo
                            // branch further down.
                            allowPhotoCheckIn = projectLocationList.get(0).getAllowPhotoCheckIn(); // 当前是否允许拍照打卡
                            if (inAreaCheckIn == false) {
                                if (allowPhotoCheckIn == false) {
                                    canCheckIn = false;
                                    feedBackBtn.setVisibility(View.VISIBLE);

                                    if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getBANBUTTON());
                                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                        checkInBtn.setBackgroundDrawable(drawable);
                                    } else {
                                        checkInBtn.setBackgroundResource(R.drawable.shape_dot_gray);
                                    }
                                    checkInTips.setText("不在打卡范围内");
                                    checkInTipsIcon.setBackgroundResource(R.drawable.warn_red);
                                    checkInStatus.setText("打卡");
                                    checkInTipsExtra.setVisibility(View.VISIBLE);
                                    checkInTipsExtra.setText(R.string.check_in_tips_extra_not_good);
                                    return;
                                }
                            }
                        }

                        // In area: the status returns to unKnowStatus, so a tap goes through the
                        // normal goCheckIn path. The button is green, or themed, unless
                        // employeeCode is -3.
                        if (inAreaCheckIn) {
                            checkIn_tips_status = unKnowStatus;
                            if (employeeCode == -3) {
                                showGrayButton();
                            } else {
                                if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getNOMALBUTTON());
                                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                                        checkInBtn.setBackgroundDrawable(drawable);
                                    } catch (Exception e) {
                                        checkInBtn.setBackgroundResource(R.drawable.shape_dot_green);
                                    }
                                } else {
                                    checkInBtn.setBackgroundResource(R.drawable.shape_dot_green);
                                }
                            }
                            checkInStatus.setText("打卡");
                            checkInTips.setText(tipsStr);
                            checkInTipsExtra.setText("");
                            checkInTipsIcon.setBackgroundResource(R.drawable.tips_suc);
                            accuracyTips.setVisibility(View.GONE);
                            // A fix matched by Wi-Fi can still have a radius of 500 or more, so
                            // the radius is checked here as well.
                            if (mRadius >= 500) {
                                showMyLocation(true);
                            }
                            // Feedback stays reachable in area only when today already has records
                            // in the local list.
                            if (isExistCache) {
                                feedBackBtn.setVisibility(View.VISIBLE);
                            } else {
                                feedBackBtn.setVisibility(View.GONE);
                            }
                        } else {
                            // Out of area with photo allowed, tipsToTakePhoto switches the button
                            // to photo mode, and the radius picks the warning. For example, a
                            // radius of 250 shows "weak signal", the not-good tips and the
                            // feedback button. A radius of 600 shows "no signal" with the error
                            // tips.
                            takeImageType = TakeImageCheckInType.OUTAREA;
                            if (mRadius < 100) {
                                accuracyTips.setVisibility(View.GONE);
                                tipsToTakePhoto(R.string.check_in_tips_not_good, R.string.check_in_tips_extra_not_good);
                            } else if (mRadius >= 100 && mRadius < 500) {
                                accuracyTips.setVisibility(View.VISIBLE);
                                accuracyTips.setText("定位信号弱");
                                tipsToTakePhoto(R.string.check_in_tips_not_good, R.string.check_in_tips_extra_not_good);
                                feedBackBtn.setVisibility(View.VISIBLE);
                            } else if (mRadius >= 500) {
                                showMyLocation(false);
                                accuracyTips.setVisibility(View.VISIBLE);
                                accuracyTips.setText("无定位信号");
                                tipsToTakePhoto(R.string.check_in_tips_error, R.string.check_in_tips_extra_error);
                                feedBackBtn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * 从本地数据库读取数据显示到打卡记录列表
     */
    private void showDB() {
        // Rebuilds the on-screen list from the database: today's records, newest first.
        List<CheckInRecord4> checkInRecordsAll = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // detachAll empties the DAO identity scope, so the query returns fresh entities instead of
        // cached instances changed elsewhere, for example by the upload callbacks.
        daoSession.getCheckInRecord4Dao().detachAll();
        // "Today" is a string prefix match on the Time column, such as "2024-05-01%". It works
        // because goCheckIn writes Time as "yyyy-MM-dd HH:mm:ss".
        checkInRecordsAll.addAll(daoSession.getCheckInRecord4Dao().queryBuilder()
                .where(CheckInRecord4Dao.Properties.Time.like(TimeUtil.get(new Date(), "yyyy-MM-dd") + "%"))
                .orderDesc(CheckInRecord4Dao.Properties.Time)
                .list());

        // Any record today, pending or uploaded, makes the feedback button visible and sets
        // isExistCache for canCheckInCheck.
        if (checkInRecordsAll.size() > 0) {
            feedBackBtn.setVisibility(View.VISIBLE);
            isExistCache = true;
        } else {
            feedBackBtn.setVisibility(View.GONE);
            isExistCache = false;
        }

        List<ScheduleAndSignedCard.RecordBean> recordsTemp = new ArrayList<>();
        for (CheckInRecord4 checkInRecord : checkInRecordsAll) {
            recordsTemp.add(checkInRecord.getRecordBean());
        }
        // The list is refilled in place, not replaced, because the adapter holds this exact list.
        recordsList.clear();
        recordsList.addAll(recordsTemp);
        timeLineAdapter.notifyDataSetChanged();
        mRecycler.scrollToPosition(0);
    }

    /**
     * 将服务器数据缓存到本地
     */
    private void updateDBAfterFetchServerRecord(List<ScheduleAndSignedCard.RecordBean> recordsTemp) {
        // An empty or null server list returns before the delete, so earlier server rows stay in
        // the database.
        if (recordsTemp == null || recordsTemp.size() == 0) return;

        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Deletes every row that came from the server, for any date, while keeping pending local
        // rows. Inserting the fresh server copies afterwards leaves no duplicates. The deleted
        // entities are not detached, which is why showDB calls detachAll before it queries.
        daoSession.getCheckInRecord4Dao().queryBuilder()
                .where(CheckInRecord4Dao.Properties.IsLocalCache.eq(false))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        List<CheckInRecord4> recordsNeedsave2Db = new ArrayList<>();
        for (ScheduleAndSignedCard.RecordBean recordBean : recordsTemp) {
            // Each server record is converted to a CheckInRecord4 through its getCheckInRecord
            // before saving.
            recordsNeedsave2Db.add(recordBean.getCheckInRecord());
        }
        // saveInTx writes all rows in one transaction.
        daoSession.getCheckInRecord4Dao().saveInTx(recordsNeedsave2Db);
    }

    /**
     * 判断list 中 元素 是否都为空
     *
     * @param list
     * @return
     */
    private static boolean isListAllElementsEmpty(List<String> list) {
        // Treats a null list, an empty list and a list of only null or literal "null" entries as
        // empty. For example, [null, "null"] gives true, while ["", null] gives false because ""
        // is neither null nor "null".
        if (list == null) {
            return true; // 如果列表为null，则认为列表是空的
        }
        for (String element : list) {
            if (element != null && !"null".equals(element)) {
                return false; // 如果发现至少一个元素不为空，则整个列表不是全空的
            }
        }
        return true; // 如果没有找到非空元素，则列表是全空的
    }

    /**
     * Number of photo files counted for the current upload pass. Each successful photo upload
     * decrements it, and the record upload starts when it reaches 0.
     */
    private int unHandleImagesCount;

    /**
     * 上传图片
     */
    private void uploadLocalImages() {
        // Marks the timeline as uploading. Every exit path clears the flag again: the record
        // upload's success, failure and nothing-pending branches, and the photo error callback.
        if (timeLineAdapter != null) {
            timeLineAdapter.setUpLoad(true);
            timeLineAdapter.notifyDataSetChanged();
        }


        List<CheckInRecord4> checkInRecordsWithPhoto = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // detachAll again, so the records read here reflect the latest paths and images columns
        // rather than stale cached entities.
        daoSession.getCheckInRecord4Dao().detachAll();
        // Pending local records whose paths column is not null, newest first.
        checkInRecordsWithPhoto.addAll(daoSession.getCheckInRecord4Dao().queryBuilder()
                .where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                .where(CheckInRecord4Dao.Properties.Paths.isNotNull())
                .orderDesc(CheckInRecord4Dao.Properties.Time)
                .list());

        // Counting pass: only non-empty paths whose file still exists are counted. A missing file
        // is reported with a log line, a snackbar and a toast, and adds nothing to the count.
        unHandleImagesCount = 0;
        for (CheckInRecord4 checkInRecord : checkInRecordsWithPhoto) {
            if (!isListAllElementsEmpty(checkInRecord.getPaths())) {
                for (String s : checkInRecord.getPaths()) {
                    if (!TextUtils.isEmpty(s) && FileUtils.fileIsExists(s)) { // 图片没被删除的才能继续执行
                        unHandleImagesCount++;
                    } else {
                        LogUtil.e("手机本地的打卡图片被删除 ！" + s);
                        Snackbar.make(findViewById(io.rong.imkit.R.id.rootView), "手机本地离线打卡图片被删除！", Snackbar.LENGTH_LONG)
                                .setAction("知道了", null).show();
                        ToastUtil.toast("手机本地离线打卡图片被删除！");
                    }
                }
            }
        }
        // With nothing to upload, the records are sent at once. Pending records without photos, or
        // whose photos are already uploaded, are sent this way.
        if (checkInRecordsWithPhoto.isEmpty() || unHandleImagesCount == 0) {
            LogUtil.e("wft 打卡 checkInRecordsWithPhoto.isEmpty() || unHandleImagesCount == 0 ");
            // 最多就是上传 空的打卡记录
            uploadSignedCard();
            return;
        }

        if (unHandleImagesCount > 0) {
            // The progress dialog is dismissed when the last counted photo succeeds, or by the
            // failure dialog's confirm button.
            dialog.show("上传打卡照片");
        }
        for (CheckInRecord4 checkInRecord : checkInRecordsWithPhoto) {
            if (isListAllElementsEmpty(checkInRecord.getPaths())) {
                continue;
            }

            // Every non-null path is sent with its list index as metadata. Paths already uploaded
            // were set to null and are skipped.
            for (int index = 0; index < checkInRecord.getPaths().size(); index++) {
                if (checkInRecord.getPaths().get(index) == null) {
                    continue;
                }
                // Copied into an effectively final local so the error callback can look up the
                // same path.
                int recordIndex = index;
                CosUploadHelper.getInstance().uploadFile(checkInRecord.getPaths().get(index), "" + index, new CosUploadHelper.CosCallBack() {
                    @Override
                    public void process(long currentSize, long totalSize) {
                    }

                    @Override
                    public void onSuccess(String imgUrl, String metadata) {
                        LogUtil.e("wft 打卡 本地照片 onSuccess ");
                        if (!TextUtils.isEmpty(imgUrl)) {
                            // Uploaded URLs are appended in the order the callbacks arrive, which
                            // may differ from the order of the paths.
                            if (checkInRecord.getImages() == null) {
                                List<String> imagList = new ArrayList<>();
                                imagList.add(imgUrl);
                                checkInRecord.setImages(imagList);
                            } else {
                                checkInRecord.getImages().add(imgUrl);
                            }
                            // The index is read back from the part of the returned metadata before
                            // the first "/". For example, the third photo is sent as "2" and comes
                            // back as 2, so the helper's metadata must still start with that
                            // index.
                            int imageIndex = Integer.parseInt(metadata.split("/")[0]);
                            try {
                                // The local copy is deleted once uploaded, and a failed delete is
                                // ignored.
                                FileUtils.delete(checkInRecord.getPaths().get(imageIndex));
                            } catch (Exception e) {
                            }
                            // The path is set to null instead of removed, so the indices of photos
                            // still uploading keep pointing at the right entries. Null entries are
                            // skipped on later passes and count as empty in
                            // isListAllElementsEmpty.
                            checkInRecord.getPaths().set(imageIndex, null);
                            // Saving after every photo keeps progress: if the pass stops midway,
                            // the next pass uploads only the photos left.
                            daoSession.getCheckInRecord4Dao().save(checkInRecord);
                            unHandleImagesCount--;
                            // When the last counted photo finishes, the dialog closes and the
                            // records are uploaded. When the account is flagged for random photo
                            // checks, binding info is fetched again after 3000 ms.
                            if (unHandleImagesCount == 0) {
                                dialog.dismiss();
                                LogUtil.e("wft 打卡 判断所有图片上传成功了，就调一次uploadSignedCard ");
                                uploadSignedCard();
                                if (bindPhoneMsg != null && bindPhoneMsg.isRandom()) {
                                    new Handler().postDelayed(() -> getBindPhoneMsg(isInterPhone), 3000);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception clientExcepion, Exception serviceException) {
                        // A failed photo is not counted off, so the records wait for the next
                        // pass; a photo missing at the count was never counted.
                        if (TextUtils.isEmpty(checkInRecord.getPaths().get(recordIndex)) || !FileUtils.fileIsExists(checkInRecord.getPaths().get(recordIndex))) {
                            LogUtil.e("wft 打卡 本地照片被删除了 onError " + (new Gson().toJson(clientExcepion)));
                        }
                        // Only one failure dialog is shown per batch of errors. Confirming it
                        // clears the guard and closes the progress dialog on the UI thread.
                        if (!hasShowUpQNError) {
                            hasShowUpQNError = true;
                            if (!isFinishing()) {
                                new CommonDialog(CheckInActivity.this)
                                        .setTitle("打卡图片上传失败")
                                        .setMessage("请不要删除打卡照片，有网络时及时进入本页面会自动重新上传")
                                        .setSingle(true)
                                        .setPositive("知道了")
                                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                hasShowUpQNError = false;
                                                runOnUiThread(() -> {
                                                    dialog.dismiss();
                                                });
                                            }

                                            @Override
                                            public void onNegtiveClick() {
                                            }
                                        }).show();
                            }
                        }

                        // The count is not decremented here, so uploadSignedCard is not reached in
                        // this pass and the records stay pending.
                        if (timeLineAdapter != null) {
                            timeLineAdapter.setUpLoad(false);
                            timeLineAdapter.notifyDataSetChanged();
                        }

                        if (clientExcepion != null && !TextUtils.isEmpty(clientExcepion.getMessage())) {
                            Toast.makeText(mContext, clientExcepion.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * 上传打卡记录
     */
    private void uploadSignedCard() {
        LogUtil.e("wft ", "---- saveSignedCard ");
        // Sends every pending local record in a single request and, on success, marks them all
        // uploaded.
        String url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/saveSignedCard";
        List<CheckInRecord4> checkInRecordsNeedUpload = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // All pending rows, oldest first.
        checkInRecordsNeedUpload.addAll(daoSession.getCheckInRecord4Dao().queryBuilder()
                .where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                .orderAsc(CheckInRecord4Dao.Properties.Time)
                .list());
        if (checkInRecordsNeedUpload.size() > 0) {

            // Mirror copies go into a separate table before sending and are updated the same way
            // on success.
            List<CheckInRecordLocalCopy> checkInRecordsNeedUploadLocalCopy = CheckInRecordCopyUtils.getLocalCopy(checkInRecordsNeedUpload);
            daoSession.getCheckInRecordLocalCopyDao().insertOrReplaceInTx(checkInRecordsNeedUploadLocalCopy);
            Map<String, List<CheckInRecord4>> params = new HashMap<>();

            Gson gson = new Gson();
            // A Gson round trip makes a deep copy, so the coordinate swap below changes only what
            // is sent. The entities saved back on success keep their BD-09 latitude and longitude.
            List<CheckInRecord4> attendances = gson.fromJson(gson.toJson(checkInRecordsNeedUpload), new TypeToken<List<CheckInRecord4>>() {
            }.getType());

            for (CheckInRecord4 checkInRecord : attendances) {
                if (checkInRecord != null) {
                    // The server receives the GCJ-02 coordinates in the latitude and longitude
                    // fields, with the GCJ02 flag set.
                    checkInRecord.setGCJ02(true);
                    checkInRecord.setLatitude(checkInRecord.getGdLatitude());
                    checkInRecord.setLongitude(checkInRecord.getGdLongitude());
                }
            }
            // The request body has the shape {"attendances": [...]}.
            params.put("attendances", attendances);
            HttpCall.getApiService().uploadSignedCard(url, params)
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<CheckInResult>(this, "数据上传中") {
                        @Override
                        public void onSuccess(CheckInResult result) {
                            LogUtil.e("wft ", "---- saveSignedCard onSuccess");
                            if (checkInRecord == null) {
                                Toasty.error(mContext, "获取打卡凭证失败！").show();
                                return;
                            }
                            // Each uploaded record receives the single attendance number from the
                            // response and stops being pending. The original entities are saved,
                            // not the JSON copies.
                            for (CheckInRecord4 checkInRecord : checkInRecordsNeedUpload) {
                                checkInRecord.setServerReturn(result.getAttendance_no());
                                checkInRecord.setIsLocalCache(false);
                            }

                            daoSession.getCheckInRecord4Dao().saveInTx(checkInRecordsNeedUpload);
                            // showDB re-reads the list, so the rows just cleared of pending status
                            // are shown as uploaded.
                            showDB();

                            for (CheckInRecordLocalCopy checkInRecord : checkInRecordsNeedUploadLocalCopy) {
                                checkInRecord.setServerReturn(result.getAttendance_no());
                                checkInRecord.setIsLocalCache(false);
                            }
                            daoSession.getCheckInRecordLocalCopyDao().insertOrReplaceInTx(checkInRecordsNeedUploadLocalCopy);
                            if (timeLineAdapter != null) {
                                timeLineAdapter.setUpLoad(false);
                                timeLineAdapter.notifyDataSetChanged();
                            }
                            // The server's list is fetched again about 4 s later so the screen
                            // shows its version of today's records.
                            getTodayScheduleAndSignedCardDelay();

                            // When a mood config is known, each successful upload opens a
                            // transparent web page. Its URL carries the config's ids and flags,
                            // with the attendance number as time. An empty action URL falls back
                            // to a fixed host.
                            if (moodCheckInConfig != null) {
                                String actionUrl = moodCheckInConfig.getActionUrl();
                                if (TextUtils.isEmpty(actionUrl)) {
                                    actionUrl = "https://staging.attendance.example";
                                }
                                // 添加参数
                                Map<String, String> queryParams = new HashMap<>();
                                queryParams.put("encryptSapId", moodCheckInConfig.getEncryptSapId());
                                queryParams.put("sapId", moodCheckInConfig.getSapId());
                                queryParams.put("employeeId", moodCheckInConfig.getEmployeeId() + "");
                                queryParams.put("openMoodAttendance", moodCheckInConfig.getOpenMoodAttendance() ? "1" : "0");
                                queryParams.put("haveSaying", moodCheckInConfig.getHaveSaying() ? "1" : "0");
                                queryParams.put("time", result.getAttendance_no());

                                // 构造带有参数的完整 URL
                                actionUrl = StringUtils.addUrlParams(actionUrl, queryParams);
                                Intent intent = new Intent(mContext, TransparentWebViewActivity.class);
                                intent.putExtra("url", actionUrl);
                                intent.putExtra("titleVisible", false);
                                startActivity(intent);
                            }


                            // Refreshes the mood config from the first cached project for the next
                            // upload.
                            if (projectLocationList != null && projectLocationList.size() > 0) {
                                ProjectLocation projectLocation = projectLocationList.get(0);
                                getMoodAttendanceCheck(projectLocation);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            // On failure, records stay pending and the list is redrawn; they are
                            // retried on restart, reconnect or the next check-in.
                            super.onFailure(errorCode, message);
                            showDB();
                            LogUtil.e("wft ", "---- saveSignedCard onFailure");
                            if (timeLineAdapter != null) {
                                timeLineAdapter.setUpLoad(false);
                                timeLineAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Kept so onDestroy can cancel this request.
                            mSaveSignedCardDisposable = d;
                        }
                    });
        } else {
            // Nothing pending, so only the uploading flag is cleared.
            if (timeLineAdapter != null) {
                timeLineAdapter.setUpLoad(false);
                timeLineAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getTodayScheduleAndSignedCardDelay() {

        // intervalRange(0, 5, 0, 1, SECONDS) emits 0 to 4 at 0 to 4 s and then completes, so the
        // refresh runs about 4 s after a successful upload.
        Observable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .compose(RxObservableUtils.applyScheduler_io2io())
                .doOnNext(tick -> {
                    LogUtil.d("getTodayScheduleAndSignedCardDelay" + String.valueOf(tick));
                })
                .doOnComplete(() -> getScheduleAndSignedCard())
                .subscribe();
    }

    private void getScheduleAndSignedCard() {
        // Fetches today's schedule and records. Records are written to the database and redrawn
        // only when the list is non-empty, so an empty reply leaves the current list in place.
        String url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/getTodayScheduleAndSignedCard";
        HttpCall.getApiService()
                .getRMScheduleAndSignedCard(url)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ScheduleAndSignedCard>(mContext, false) {
                    @Override
                    public void onSuccess(ScheduleAndSignedCard value) {
                        if (value != null && value.getRecord() != null && value.getRecord().size() > 0) {
                            List<ScheduleAndSignedCard.RecordBean> recordBeans = value.getRecord();
                            updateDBAfterFetchServerRecord(recordBeans);
                            showDB();
                        }
                        if (value != null && value.getSchedule() != null && value.getSchedule().size() > 0) {
                            List<ScheduleAndSignedCard.ScheduleBean> scheduleBeanList = value.getSchedule();
                            if (scheduleBeanList != null && scheduleBeanList.size() > 0) {
                                // Each schedule entry is formatted as "type HH:mm-HH:mm " and
                                // appended, so two shifts read like "A 08:00-12:00 B 13:00-17:00
                                // ".
                                StringBuilder stringBuilder = new StringBuilder();
                                for (ScheduleAndSignedCard.ScheduleBean scheduleBean : scheduleBeanList) {
                                    stringBuilder.append(scheduleBean.getType());
                                    stringBuilder.append(" ");
                                    stringBuilder.append(TimeUtil.get(scheduleBean.getStart_time(), "HH:mm"));
                                    stringBuilder.append("-");
                                    stringBuilder.append(TimeUtil.get(scheduleBean.getEnd_time(), "HH:mm"));
                                    stringBuilder.append(" ");
                                }
                                duty_mess.setText(stringBuilder.toString());
                            } else {
                                duty_mess.setText("暂无排班信息");
                            }
                        } else {
                            duty_mess.setText("暂无排班信息");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                    }

                });
    }

    private void getMoodAttendanceCheck(ProjectLocation projectLocation) {

        // A null mood-user flag is sent as false.
        boolean moodAttendanceUser = projectLocation.getMoodAttendanceUser() != null ? projectLocation.getMoodAttendanceUser() : false;
        HttpCall.getRmCheckInApiService().getMoodAttendance(moodAttendanceUser, projectLocation.getSapId())
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new BaseObserver<MoodCheckInConfig>(mContext, false) {
                    @Override
                    public void onSuccess(MoodCheckInConfig value) {
                        // The server object is kept and given this account's mobile and the
                        // project's ids. It is stored with insertOrReplace, so the query in
                        // onCreate finds it for this mobile on the next visit. Failures are
                        // ignored and the old config stays.
                        moodCheckInConfig = value;

                        moodCheckInConfig.setMobile(mobileNo);
                        moodCheckInConfig.setSapId(projectLocation.getSapId());
                        moodCheckInConfig.setEncryptSapId(projectLocation.getEncryptSapId());
                        moodCheckInConfig.setEmployeeId(projectLocation.getEmployeeId());
                        moodCheckInConfig.setMoodAttendanceUser(projectLocation.getMoodAttendanceUser());
                        moodCheckInConfig.setOpenMoodAttendance(value.getOpenMoodAttendance());
                        moodCheckInConfig.setHaveSaying(value.getHaveSaying());
                        AppInstance.getInstance().getDaoSession().getMoodCheckInConfigDao().insertOrReplaceInTx(moodCheckInConfig);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }

                });
    }

    /**
     * 同步打卡区域定位数据并更新本地缓存
     */
    private void syncCheckInLocation() {

        // Last sync time for this account in seconds, 0 before the first sync. It is sent with the
        // current Wi-Fi and GCJ-02 coordinates.
        long projectLocationUpdateTimeStamp = SPDao.getInstance().getData(mobileNo + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", 0L, Long.class);
        String url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/signedDataCheck";
        HttpCall.getApiService()
                .getCheckInAreaLocation(url
                        , new LocationParam(mobileNo, ssid, bssid, gdLatitude, gdLongitude, projectLocationUpdateTimeStamp))
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<ProjectLocation>>(this) {
                    @Override
                    public void onSuccess(List<ProjectLocation> projectLocations) {
                        // A successful reply clears any earlier -3 state, even when it carries no
                        // projects.
                        employeeCode = 0;
                        // A null or empty reply leaves the cached areas untouched.
                        if (projectLocations != null && projectLocations.size() > 0) {

                            ProjectLocation projectLocation = projectLocations.get(0);
                            generalField = projectLocation.getGeneralField();

                            getMoodAttendanceCheck(projectLocation);
                            getScheduleAndSignedCard();
                            // Stored in seconds (currentTimeMillis / 1000).
                            SPDao.getInstance().saveData(mobileNo + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", System.currentTimeMillis() / 1000);
                            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                            // The whole table is replaced. The Wi-Fi and map-point lists are
                            // serialised into the JSON columns that isInsideProjectLocation
                            // parses.
                            daoSession.getProjectLocationDao().deleteAll();
                            for (ProjectLocation projectLocationTemp : projectLocations) {
                                Gson gson = new Gson();
                                projectLocationTemp.setWifiJsonStr(gson.toJson(projectLocationTemp.getWifi()));
                                projectLocationTemp.setMapPointsJsonStr(gson.toJson(projectLocationTemp.getMap_points()));
                                daoSession.getProjectLocationDao().insertOrReplace(projectLocationTemp);
                            }
                            // Reloads from the database in place, so the list matches the stored
                            // rows and the adapter keeps the same list. The next fix, about 4 s
                            // later, is tested against the new areas.
                            projectLocationList.clear();
                            projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // -99 shows the server message and closes the screen on confirm. -3 greys
                        // the button and blocks taps through employeeCode. Any other code gets the
                        // observer's default handling.
                        if (errorCode == -99) {
                            tipsCannotCheckIn(message);
                        } else if (errorCode == -3){
                            employeeCode = errorCode;
                            showGrayButton();
                        } else {
                            super.onFailure(errorCode, message);
                        }
                    }
                });
    }

    private void tipsCannotCheckIn(String message) {
        // Shows the server's reason for refusing check-in. Confirming finishes the screen, and the
        // cancel callback does nothing.
        new CommonDialog(this)
                .setTitle("提示")
                .setMessage(message)
                .setSingle(true)
                .setPositive("知道了")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show();
    }

    /**
     * 判断定位点是否在打卡区域内
     *
     * @param mapPointlist
     * @return
     */
    private boolean isCheckInLatLngOk(List<List<MapPoint>> mapPointlist) {
        // Returns true when any polygon contains the GCJ-02 point, built longitude first. An
        // exception from one polygon is swallowed so the others are still tested. A null or empty
        // list gives false.
        if (mapPointlist != null) {
            int size = mapPointlist.size();
            if (size > 0) {
                for (int index = 0; index < size; index++) {
                    try {
                        List<MapPoint> mapPoints = mapPointlist.get(index);
                        boolean result = IsCheckInOK.isPolygonContainsPoint(mapPoints, new MapPoint(gdLongitude, gdLatitude));
                        if (result) {
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }


    private void checkTime() {
        // Builds a reference time from the stored boot-time and server-time pair plus the uptime
        // since then. When it differs from the wall clock by more than 300000 ms (5 minutes),
        // NtpUtils.initTimeDif2 is called.
        long initElapsedRealtime = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
        long checkTime = initElapsedRealtime + SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class) / 1000;
        if (Math.abs(System.currentTimeMillis() - checkTime) > 300000) {
            NtpUtils.initTimeDif2();
        }
    }

    public boolean isDateTimeAuto() {
        // Below API 17 there is no global AUTO_TIME setting, so the check assumes true. A missing
        // setting also counts as true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return true;
        try {
            return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AUTO_TIME) > 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showMyLocation(boolean can) {
        CoordinateTransformUtil.bd09togcj02(mCurrentLon, mCurrentLat);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the see_more item that onMenuItemClick handles.
        getMenuInflater().inflate(R.menu.location_menu, menu);
        return true;
    }

    /**
     * see_more opens the attendance-history web page. Every item click is reported as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.see_more) {
            gotoWebWithoutBar(HttpApiConfig.getNewRmHost() + "home-app/employee-attendance");
        }
        return true;
    };


    @Override
    protected void onPause() {
        super.onPause();
        // The map view needs the activity's pause, resume, destroy and save-state calls forwarded
        // to it.
        mMapView.onPause();
    }

    /**
     * Wall-clock time of the last resume that was handled; 0 until the first one.
     */
    private long resumeTime = 0;

    private void timeResume() {
        try {
            // Tries to switch on automatic time zone. Any exception, such as a missing
            // write-settings permission, is ignored.
            Settings.System.putInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);//自动获取时区
        } catch (Exception e) {
        }
    }

    @Override
    protected void onRestart() {
        // Returning from another screen rechecks the clock, retries pending uploads and re-runs
        // the permission flow, which restarts location when permissions are held.
        super.onRestart();
        checkTime();
        uploadLocalImages();
        requestNeededPermission();
    }

    private void postBlackApplication() {
        // Reports the detected blacklisted apps with the staff identity id; the reply is ignored.
        String staffId = dao.getStaffMe().getIdentity_id();
        HttpCall.getRmCheckInApiService().postApplication(staffId, checkedBlackApp)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(mContext, false) {
                    @Override
                    public void onFailure(int errorCode, String message) {
                    }

                    @Override
                    public void onSuccess(EasyResult realResult) {

                    }
                });
    }

    private void getBlackApplication() {
        // On success the server blacklist replaces the stored one before the device check. On
        // failure the stored list is checked instead, and the error is only surfaced in test
        // builds.
        HttpCall.getRmCheckInApiService().getBlackApp()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<BlackApplication>>(mContext, false) {
                    @Override
                    public void onSuccess(List<BlackApplication> result) {
                        BlackApplicationDao blackApplicationDao  = AppInstance.getInstance().getDaoSession().getBlackApplicationDao();
                        blackApplicationDao.deleteAll();
                        blackApplicationDao.insertOrReplaceInTx(result);
                        checkHasBlackApp();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (AppInstance.getInstance().isTest()) {
                            super.onFailure(errorCode, message);
                        }
                        checkHasBlackApp();
                    }
                });
    }

    /**
     * Blacklisted apps found on this device. A non-empty list blocks check-in in onCheckInBtnClick
     * and is what postBlackApplication reports.
     */
    private List<BlackApplication> checkedBlackApp = new ArrayList<>();

    private void checkHasBlackApp() {
        // First looks up each stored package name directly. Only when none is found does it fall
        // back to scanning the installed package list in checkAppList.
        checkedBlackApp.clear();
        List<BlackApplication> storageBlackApp = AppInstance.getInstance().getDaoSession().getBlackApplicationDao().loadAll();
        if (null != storageBlackApp && storageBlackApp.size() > 0) {
            for (BlackApplication blackApplication : storageBlackApp) {
                if (hasPackage(blackApplication.getAppId()) && !checkedBlackApp.contains(blackApplication)) {
                    checkedBlackApp.add(blackApplication);
                }
            }
        }

        if (checkedBlackApp.size() == 0) {
            checkAppList(storageBlackApp);
        }
    }

    private void checkAppList(List<BlackApplication> storageBlackApp) {
        // Compares every installed non-system package with every stored entry. Entries already in
        // checkedBlackApp are not added twice.
        List<PackageInfo> packageInfos = this.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packageInfos) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (null != storageBlackApp && storageBlackApp.size() > 0) {
                    for (BlackApplication blackApplication : storageBlackApp) {
                        if (info.packageName.equals(blackApplication.getAppId()) && !checkedBlackApp.contains(blackApplication)) {
                            checkedBlackApp.add(blackApplication);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long init = System.currentTimeMillis();
        // Resumes less than 2000 ms after the last handled one are ignored. For example, a resume
        // 1500 ms after the previous one skips the list refresh, the binding refetch and the map
        // resume. The first resume is always handled, since resumeTime starts at 0.
        long internal = init - resumeTime;
        if (internal >= 2000) {

            LogUtil.d(TAG, "resumeTime:11  " + resumeTime);
            timeResume();
            showDB();

            // Binding info is fetched again 2000 ms later when it is missing, unbound, bound to
            // another device or flagged random. This is skipped on the first resume, where the
            // model-list fetch and the permission check already start a fetch.
            if ((bindPhoneMsg == null || !bindPhoneMsg.getBindStatus() || !bindPhoneMsg.getMatchCurrent() || bindPhoneMsg.getIsRandom())
                    && resumeTime != 0) {
                new Handler().postDelayed(() -> getBindPhoneMsg(isInterPhone), 2000);
            }
            resumeTime = System.currentTimeMillis();
            checkHasBlackApp();

            mMapView.onResume();
        } else {
            LogUtil.d(TAG, "resumeTime2:" + resumeTime);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver and location listener are released first, so no callback reaches the views
        // after the map is destroyed. The countdown and a running record upload are then
        // cancelled.
        unregisterReceiver(netChangeBroadReceiver);
        // 退出时销毁定位
        if (mLocClient != null && myListener != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient = null;
        }
        mMapView.onDestroy();
        mAMap.setMyLocationEnabled(false);
        mMapView = null;
        if (mDisposable != null) mDisposable.dispose();
        if (mSaveSignedCardDisposable != null) {
            mSaveSignedCardDisposable.dispose();
            LogUtil.e("wft ", "---- onDestroy dispose");
        }
        super.onDestroy();
    }

    /**
     * 判断时间
     */
    private void checkTimeThenGoCheckIn() {

        // With a stored boot and server time, the current server time is estimated as server time
        // plus (uptime - stored uptime). For example, 1,000,000 saved at uptime 50,000 with uptime
        // now 110,000 gives 1,060,000. A wall clock of 1,500,000 differs by 440,000 > 300,000 ms,
        // so the warning appears. Without the pair, goCheckIn(false) falls back to the device
        // clock.
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0) {
            long offset = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
            long initElapsedRealtime = offset + SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
            long checkTime = initElapsedRealtime;
            if (Math.abs(System.currentTimeMillis() - checkTime) > 300000) {
                NtpUtils.initTimeDif2();
                // The dialog shows the estimated correct time as HH:mm:ss. "Continue" still checks
                // in with the estimated time, and "settings" opens system settings without
                // checking in.
                String result = getResources().getString(R.string.check_in_time_error) + TimeUtil.get(checkTime / 1000, "HH:mm:ss");
                new CommonDialog(this)
                        .setTitle("手机时间异常")
                        .setMessage(result)
                        .setNegtive("去设置")
                        .setPositive("继续打卡")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                goCheckIn(true);
                            }

                            @Override
                            public void onNegtiveClick() {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        }).show();
            } else {
                goCheckIn(true);
            }
        } else {
            goCheckIn(false);
        }
    }

    private void showTooOftenCheckIn(boolean isCache) {
        // isCache is true when pending local rows exist. The dialog then adds a note that the data
        // has not been uploaded yet; otherwise it says no repeat is needed within 2 minutes.
        new TooOftenDialog(this)
                .setTitle("提示")
                .setHaveCache(isCache)
                .setTips(isCache ? "你已经打卡成功！" : "你已打卡成功！2分钟内无需重复打卡")
                .setCacheTips("当前网络异常，打卡数据未上传，请稍后进入该页面查看")
                .setSingle(true)
                .setPositive("我知道了")
                .setOnClickBottomListener(new TooOftenDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show();
    }

    /**
     * 正式打开 打卡页面打卡
     *
     */
    private void goCheckIn(boolean resetOK) {

        // With a valid reference, the inspection and send times come from the estimated server
        // time. Otherwise the inspection time is empty and the send time is the device clock. Time
        // always uses the device clock, and showDB's date filter relies on it.
        if (resetOK) {
            long offset = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
            long currentTime = offset + SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
            checkInRecord.setInspectionTime(TimeUtil.get(currentTime / 1000, "yyyy-MM-dd HH:mm:ss"));
            checkInRecord.setSendTime(TimeUtil.get(currentTime / 1000, "yyyy-MM-dd HH:mm:ss"));

        } else {
            checkInRecord.setInspectionTime("");
            checkInRecord.setSendTime(TimeUtil.getStringDate("yyyy-MM-dd HH:mm:ss"));
        }

        checkInRecord.setTime(TimeUtil.getStringDate("yyyy-MM-dd HH:mm:ss"));
        checkInRecord.setMobile(mobileNo);
        // In-area path: the record is saved directly. The out-of-area branch below asks for
        // confirmation first.
        if (canCheckIn) {
            // 打卡时间间隔判断
            long upLastCheckInOKTime = SPDao.getInstance().getData("KEY_LAST_CHECK_IN_OK_TIME", 0L, Long.class);
            long nowTime = SystemClock.elapsedRealtime();
            if (nowTime - upLastCheckInOKTime < 120000L) {
                List<CheckInRecord4> checkInRecordsWithPhoto = new ArrayList<>();
                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                checkInRecordsWithPhoto.addAll(daoSession.getCheckInRecord4Dao().queryBuilder().where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                        .list());
                if (checkInRecordsWithPhoto.size() > 0) {
                    showTooOftenCheckIn(true);
                } else {
                    showTooOftenCheckIn(false);
                }
                return;
            }

            GifUtils.INSTANCE.checkAndGoGif(this);
            // The record is stored as pending before any network call, so a failed upload leaves
            // it for later retries.
            checkInRecord.setIsLocalCache(true);
            AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().save(checkInRecord);
            uploadLocalImages(); // 图片上传放后面来做,先把数据在本地缓存下来以后再尝试把图片上传到服务器
            showDB();

            // The success time is stored only if a pending row is readable right after saving;
            // otherwise a failure toast appears. The upload is asynchronous, so the new row is
            // normally still pending here.
            List<CheckInRecord4> checkInRecordsWithPhoto = new ArrayList<>();
            checkInRecordsWithPhoto.addAll(AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().queryBuilder().where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                    .list());
            if (checkInRecordsWithPhoto.size() > 0) {
                // 记录本次打卡成功的时间
                SPDao.getInstance().saveData("KEY_LAST_CHECK_IN_OK_TIME", SystemClock.elapsedRealtime());
            } else {
                Toast.makeText(mContext, "打卡失败，请重新打卡", Toast.LENGTH_SHORT).show();
            }

            // An analytics event with the staff id is sent on a separate thread.
            new Thread(() -> {
                Map<String, String> map = new HashMap<>();
                map.put("staffId", dao.getInt("KEY_STAFF_ME_ID") + "");
                MobclickAgent.onEvent(mContext, "1001", map);
            }).start();

        } else {
            // The same record object is saved as pending before the dialog. "Cancel" deletes it
            // again, and "Confirm" uploads it and resyncs the areas. This path has no 2-minute
            // check.
            CheckInRecord4 checkInRecordNew = checkInRecord;
            checkInRecordNew.setIsLocalCache(true);
            AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().saveInTx(checkInRecordNew);
            showDB();

            // A latitude of 0 or Double.MIN_VALUE is treated as no fix, and the dialog offers
            // photo check-in instead. The pending row stays saved whichever button is pressed.
            if (checkInRecordNew.getLatitude() == Double.MIN_VALUE || checkInRecordNew.getLatitude() == 0) {
                new CommonDialog(this)
                        .setTitle("拍照打卡")
                        .setMessage("由于网络或定位权限异常，暂时无法定位；建议重新定位或拍照说明你的位置")
                        .setNegtive("取消")
                        .setPositive("拍照打卡")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                goPhotoCheckIn(true);
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }).show();
            } else {
                new CommonDialog(this)
                        .setTitle("提示")
                        .setMessage("你当前打卡区域不在公司规定的打卡区域内，请确认是否继续打卡？")
                        .setNegtive("取消")
                        .setPositive("确定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {

                                GifUtils.INSTANCE.checkAndGoGif(CheckInActivity.this);
                                uploadLocalImages(); // 图片上传放后面来做,先把数据在本地缓存下来以后再尝试把图片上传到服务器
                                syncCheckInLocation();
                            }

                            @Override
                            public void onNegtiveClick() {
                                AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().delete(checkInRecordNew);
                                showDB();
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The check-in button is not handled here; viewsInit routes it through a throttled RxView
        // stream to onCheckInBtnClick.
        switch (v.getId()) {
            case R.id.feedback_btn:
                Intent intent = new Intent(this, CheckInProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.checkin_tips: // 点击跳转绑定手机界面
                // The tip opens the binding page only in bindPhoneError state, and not for the
                // internal-phone or recently-changed-phone types.
                if (checkIn_tips_status == bindPhoneError) {
                    if (takeImageType != TakeImageCheckInType.NOBINDINTELPHONE && takeImageType != TakeImageCheckInType.CHANGEBIND) {
                        gotoWebWithoutBar(HttpApiConfig.getNewRmHost() + "home-app/employee-bind-phone");
                    }
                }
                break;
            case R.id.location_btn:
                // Re-locating sets isFirstLoc, so the next result recentres the map and resyncs
                // areas. The button shows a blocked "locating" state until that result, and the
                // client is restarted with the slow-location countdown.
                isFirstLoc = true;
                requestLocButton.setText("定位中...");
                progressBar.setVisibility(View.VISIBLE);
                if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getBANBUTTON());
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        checkInBtn.setBackgroundDrawable(drawable);
                    } catch (Exception e) {
                        checkInBtn.setBackgroundResource(R.drawable.shape_dot_gray);
                    }
                } else {
                    checkInBtn.setBackgroundResource(R.drawable.shape_dot_gray);
                }
                checkInTips.setText("定位中...不能打卡！");
                checkInTipsIcon.setBackgroundResource(R.drawable.warn_red);
                checkInTipsExtra.setText("");
                checkInStatus.setText("打卡");
                showMyLocation(false);
                try {
                    mLocClient.stop();
                    mLocClient.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countTimeReduce();
                break;
            case R.id.accuracy_tips:
                String title;
                String msg;
                // The dialog title follows the same 500 m threshold used for the accuracy label.
                if (mRadius >= 500) {
                    title = "无信号";
                    msg = "无定位信号，将影响手机定位！\n建议在室外空旷区域重试!";
                } else {
                    title = "信号弱";
                    msg = "定位信号较弱，将影响手机定位！\n建议在室外空旷区域重试！";
                }
                new CommonDialog(this)
                        .setTitle(title)
                        .setMessage(msg)
                        .setSingle(true)
                        .setPositive("知道了")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }).show();
                break;

            default:

                break;
        }
    }

    private void onCheckInBtnClick() {
        // Gates are checked in order: employeeCode -3, blacklisted apps, missing binding info,
        // first-fix pending, photo-mode status, random photo demand, and finally a normal check-in
        // after the location-service and clock checks.
        LogUtil.e("wft ", " employeeCode" + employeeCode);
        if (employeeCode == -3) {
            return;
        }

        // A tap goes on when in area, or when the project allows both check-in and photo check-in.
        // Otherwise it does nothing.
        if (canCheckIn || (attendanceRule == true && allowPhotoCheckIn == true)) {
            // A detected blacklisted app shows a dialog naming the first one and reports the list.
            // Confirming sends the user to the home screen, and no check-in happens.
            if (checkedBlackApp.size() > 0) {
                String tips = String.format(getString(R.string.black_app_tips), checkedBlackApp.get(0).getAppName());
                new CommonDialog(this)
                        .setTitle("打卡异常")
                        .setMessage(tips)
                        .setSingle(true)
                        .setPositive("确定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                home.addCategory(Intent.CATEGORY_HOME);
                                startActivity(home);
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }).show();
                postBlackApplication();
                return;

            }

            // Missing binding info is loaded from the cached table and the tap ends; the user has
            // to tap again.
            if (bindPhoneMsg == null) {
                List<BindPhoneMsg> bindPhoneMsgs = AppInstance.getInstance().getDaoSession().getBindPhoneMsgDao().loadAll();
                if (bindPhoneMsgs != null && bindPhoneMsgs.size() > 0) {
                    this.bindPhoneMsg = bindPhoneMsgs.get(0);
                }
                return;
            } else if (isFirstLoc) {
                ToastUtil.toastFail(getApplicationContext(), "定位中");
            } else if (checkIn_tips_status == CheckInActivity.checkInByCamera || checkIn_tips_status == bindPhoneError) {
                goPhotoCheckIn(!canCheckIn);
            } else if (bindPhoneMsg != null && bindPhoneMsg.getIsRandom()) {
                if (bindPhoneMsg.getWithinSixDaysBind()) {
                    takeImageType = TakeImageCheckInType.CHANGEBIND;
                    showChangePhoneToTakePhoto();
                } else {
                    takeImageType = bindPhoneMsg.getRandomType();
                    showRandomToTakePhoto();
                }
            } else {
                // An out-of-area record with suType -1 is refused, with a warning only in test
                // builds.
                if (checkInRecord != null && checkInRecord.getArea() == 0) {//区域外
                    if (checkInRecord.getSuType() == -1) {
                        if (AppInstance.getInstance().isTest()) {
                            Toasty.error(mContext, "警告：区域外无效数据").show();
                        }
                        return;
                    }
                }
                // checkLocationService shows the location-services dialog when GPS is off,
                // otherwise it restarts the client. The clock check and goCheckIn run in either
                // case.
                checkLocationService();
                checkTimeThenGoCheckIn();
            }
        }
    }

    PermissionTipsDialog permissionTipsDialog;
    /**
     * Request code passed to MyPermissionUtils and compared in both permission callbacks.
     */
    private static final int CHECK_IN_PE_CODE = 10086;


    private void showRandomToTakePhoto() {
        // Shown when the server picked this check-in for a random photo; confirming opens the
        // photo screen.
        new CommonDialog(this)
                .setTitle("拍照打卡")
                .setMessage("系统随机抽取，你本次须拍照打卡")
                .setNegtive("取消")
                .setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        goPhotoCheckIn(!canCheckIn);
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }

    private void showChangePhoneToTakePhoto() {

        // Shown when the phone was recently changed; confirming opens the photo screen.
        new CommonDialog(this)
                .setTitle("拍照打卡")
                .setMessage("近期更换过手机，须拍照打卡\n")
                .setNegtive("取消")
                .setPositive("拍照打卡")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        goPhotoCheckIn(!canCheckIn);
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
    }

    /**
     * Request code for PhotoCheckInActivity, matched in onActivityResult.
     */
    public static final int PHOTE_CHECKIN_RESQUEST_CODE = 1001;

    private void goPhotoCheckIn(boolean isOutAreaCheckIn) {
        // The same uptime-based 2-minute limit as goCheckIn, applied before opening the photo
        // screen.
        long upLastCheckInOKTime = SPDao.getInstance().getData("KEY_LAST_CHECK_IN_OK_TIME", 0L, Long.class);
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - upLastCheckInOKTime < 120000L) {
            List<CheckInRecord4> checkInRecordsWithPhoto = new ArrayList<>();
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
            checkInRecordsWithPhoto.addAll(daoSession.getCheckInRecord4Dao().queryBuilder().where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                    .list());
            if (checkInRecordsWithPhoto.size() > 0) {
                showTooOftenCheckIn(true);
            } else {
                showTooOftenCheckIn(false);
            }
            return;
        }

        // The flag tells the photo screen whether this check-in is outside the area.
        Intent intent = new Intent(this, PhotoCheckInActivity.class);
        intent.putExtra("isOutAreaCheckIn", isOutAreaCheckIn);
        startActivityForResult(intent, PHOTE_CHECKIN_RESQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful photo check-in clears the stored random-check flag.
        if (resultCode == RESULT_OK && requestCode == PHOTE_CHECKIN_RESQUEST_CODE) {
            SPDao.getInstance().saveData("KEY_IS_NEED_RANDOW_CHECKIN", false);
        }
    }

    private void viewsInit(Bundle savedInstanceState) {
        effectiveTimeLayout = findViewById(R.id.effective_time_layout);
        effectiveTimeTips = findViewById(R.id.effective_time_tips);
        locationSlowTips = findViewById(R.id.location_slow_tips);

        accuracyTips = findViewById(R.id.accuracy_tips);
        locationSlowTips = findViewById(R.id.location_slow_tips);
        // setCompoundDrawables uses the drawable's bounds, so the icon is given a 40 x 40 px size
        // first.
        Drawable signalDrawable = getResources().getDrawable(R.drawable.signal);
        signalDrawable.setBounds(0, 0, 40, 40);
        accuracyTips.setCompoundDrawables(signalDrawable, null, null, null);
        accuracyTips.setOnClickListener(this);

        progressBar = findViewById(R.id.location_progress);
        requestLocButton = findViewById(R.id.location_btn);
        feedBackBtn = findViewById(R.id.feedback_btn);
        checkInBtn = findViewById(R.id.checkin_btn_layout);
        checkInStatus = findViewById(R.id.can_checkin_status);
        checkInTips = findViewById(R.id.checkin_tips);
        checkInTipsExtra = findViewById(R.id.checkin_tips_extra);
        TextView todayTextView = findViewById(R.id.today);
        bg = findViewById(R.id.bg);
        // With a theme active, the status text is 16 sp over the themed background. A failed
        // background load keeps the default one.
        if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
            checkInStatus.setTextSize(16);
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getBACKGROUND());
                bg.setBackgroundDrawable(new BitmapDrawable(bitmap));
            } catch (Exception e) {
            }
        } else {
            checkInStatus.setTextSize(18);
        }
        // The header shows the date and weekday, followed by the staff's full name when known.
        if (dao.getStaffMe() != null && !TextUtils.isEmpty(dao.getStaffMe().getFullname())) {
            todayTextView.setText(TimeUtil.getStringDate("yyyy-MM-dd EEEE ") + " " + dao.getStaffMe().getFullname());
        } else {
            todayTextView.setText(TimeUtil.getStringDate("yyyy-MM-dd EEEE "));
        }
        checkInTipsIcon = (ImageView) findViewById(R.id.checkin_tips_icon);
        duty_mess = (TextView) findViewById(R.id.duty_mess);
        mRecycler = (RecyclerView) findViewById(R.id.time_line_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        timeLineAdapter = new CheckInTimeLineAdapter(this, recordsList);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(timeLineAdapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        getSupportActionBar().setTitle("打卡");

        requestLocButton.setOnClickListener(this::onClick);
        feedBackBtn.setOnClickListener(this::onClick);
        checkInTips.setOnClickListener(this::onClick);
        // throttleFirst passes the first tap and drops any others within the next second. For
        // example, taps at 0, 0.4 and 1.2 s run the handler at 0 and 1.2 s.
        RxView.clicks(checkInBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onCheckInBtnClick();
                });

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.amapView);
        mAMap = mMapView.getMap();

        // 图标
        markerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_locate);
        // The default marker is the app icon cut into a circle and set on the pin background.
        mCurrentMarker = BitmapDescriptorFactory.fromBitmap(
                combineBitmap(BitMapUtil.getCircleBitmap(
                        BitmapFactory.decodeResource(getResources(), com.valletra.R.drawable.ic_launcher))));

        LatLng minute_marker_place = new LatLng(mCurrentLat, mCurrentLon);
        new MarkerOptions().position(minute_marker_place).icon(mCurrentMarker);

        try {
            // Creating the client may throw. A null client is then left unregistered, and
            // getInitOption and checkLocationService skip it.
            mLocClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            LogUtil.e("wft ", "init mLocClient Exception " + e.getMessage());
        }
        getInitOption();
        if (null != mLocClient) {
            mLocClient.registerLocationListener(myListener);
        }

        // 关闭定位图层
        mAMap.setMyLocationEnabled(false);

        // With a theme active, a themed pin at half alpha is drawn. Any failure falls back to
        // loadIcon.
        if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
            try {
                mCurrentMarker = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getMAPLOCATION()));
                //添加一个minute_marker
                LatLng minute_marker_place2 = new LatLng(mCurrentLat, mCurrentLon);

                MarkerOptions mMarkerOptions2 = new MarkerOptions().position(minute_marker_place2).icon(mCurrentMarker).draggable(true).flat(true).alpha(0.5f);
                mAMap.clear();
                //在地图上添加minute_marker对象
                mAMap.addOverlay(mMarkerOptions2);
            } catch (Exception e) {
                loadIcon();
            }
        } else {
            loadIcon();
        }

        // Tapping the schedule row opens the schedule web page.
        findViewById(R.id.duty_mess_layout).setOnClickListener(view -> gotoWebWithoutBar(HttpApiConfig.getNewRmHost() + "home-app/employee-schedule"));

    }

    private void loadIcon() {
        // Draws the default app-icon marker at once, then replaces it with the staff avatar once
        // it loads. Each clear() removes the previous overlay, so one marker remains. The next
        // location fix redraws the app-icon marker.
        markerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_locate);
        mCurrentMarker = BitmapDescriptorFactory.fromBitmap(
                combineBitmap(BitMapUtil.getCircleBitmap(
                        BitmapFactory.decodeResource(getResources(), com.valletra.R.drawable.ic_launcher))));

        //添加一个minute_marker
        LatLng minute_marker_place2 = new LatLng(mCurrentLat, mCurrentLon);
        MarkerOptions mMarkerOptions2 = new MarkerOptions().position(minute_marker_place2).icon(mCurrentMarker);

        mAMap.clear();
        //在地图上添加minute_marker对象
        mAMap.addOverlay(mMarkerOptions2);


        String headUrl = null;
        if (dao.getStaffMe() != null) {
            headUrl = dao.getStaffMe().getAvatar_url();
        }
        ImageLoader.getInstance().loadImage(headUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {

                    mCurrentMarker = BitmapDescriptorFactory.fromBitmap(
                            combineBitmap(BitMapUtil.getCircleBitmap(loadedImage)));

                    //添加一个minute_marker
                    LatLng minute_marker_place = new LatLng(mCurrentLat, mCurrentLon);
                    MarkerOptions mMarkerOptions = new MarkerOptions().position(minute_marker_place).icon(mCurrentMarker);

                    mAMap.clear();
                    //在地图上添加minute_marker对象
                    mAMap.addOverlay(mMarkerOptions);

                }
            }
        });
    }

    private boolean hasPackage(String packName) {
        // An empty name gives false without a lookup; otherwise the lookup throws
        // NameNotFoundException when the package is not installed or not visible.
        if (TextUtils.isEmpty(packName)) {
            return false;
        }
        try {
            getPackageManager().getPackageInfo(packName, PackageManager.GET_GIDS);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void getInitOption() {
        // High-accuracy mode with GNSS, address lookup and GCJ-02 output. Accuracy is favoured for
        // the first fix, and simulated GNSS is disabled.
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，高精度，低功耗，仅设备
        mOption.setIsNeedAddress(true);
        mOption.setNeedNewVersionRgc(true);
        mOption.setCoorType("gcj02"); //GCJ02表示国测局经纬度坐标

        mOption.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC); // 设置首次定位以精度优先
        // A 4000 ms scan span gives repeated fixes, each running a full area check.
        mOption.setScanSpan(4000);//设置发起连续定位请求的间隔

        mOption.setOpenGnss(true);  // 使用GNSS卫星定位模式获取位置信息

        mOption.setLocationNotify(true);
        mOption.setIgnoreKillProcess(true);
        mOption.SetIgnoreCacheException(false);

        // 5 * 60 * 1000 = 300000 ms.
        mOption.setWifiCacheTimeOut(5 * 60 * 1000);  // 设置获取wifi列表时超时时间，单位：ms

        mOption.setEnableSimulateGnss(false);
        mOption.setNeedNewVersionRgc(true);

        if (mLocClient != null) {
            mLocClient.setLocOption(mOption);
        }
    }

    public Bitmap combineBitmap(Bitmap circleBitmap) {

        // The background is reloaded when missing. A null avatar returns the background unchanged.
        if (markerBackground == null) {
            markerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_locate);
        }

        if (circleBitmap == null) {
            return markerBackground;
        }

        // The pin is 35 x 47 dp. The avatar is scaled to bgWidth - 6 square and drawn at (3, 3),
        // leaving a 3 px margin on each side. For example, at density 2 the pin is 70 x 94 px and
        // the avatar 64 x 64 px.
        int bgWidth = DensityUtil.dip2px(35);
        int bgHeight = DensityUtil.dip2px(47);

        markerBackground = BitMapUtil.resizeImage(markerBackground, bgWidth, bgHeight);

        // 要画的正方形头像 的外接正方形
        int length = bgWidth - 6;
        circleBitmap = Bitmap.createScaledBitmap(circleBitmap, length, length, false);
        Bitmap result = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(markerBackground, 0, 0, null);

        int left = 3;
        int top = 3;

        canvas.drawBitmap(circleBitmap, left, top, null);
        canvas.save();
        canvas.restore();
        return result;
    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * Handles each fix: updates the map, rebuilds checkInRecord with coordinates, Wi-Fi and
         * binding data, then calls canCheckInCheck. A null location, or a map already destroyed in
         * onDestroy, is ignored.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            //Receive Location
            if (location == null || mMapView == null) {
                return;
            }
            // The fix arrives in GCJ-02 and is converted to BD-09 for the map and the stored
            // latitude and longitude. The raw values go to gdLongitude and gdLatitude below.
            double[] bd09_data = CoordinateTransformUtil.gcj02tobd09(location.getLongitude(), location.getLatitude());
            mCurrentLon = bd09_data[0];
            mCurrentLat = bd09_data[1];
            LogUtil.e("wft onReceiveLocation  " + location.getAddrStr());

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            // 设置定位数据
            mAMap.setMyLocationData(locData);

            /**
             * 将地图移到到最新定位位置
             */
            if (isFirstLoc) {

                // Only while isFirstLoc is set does the camera move to the fix at zoom 20.
                LatLng ll = new LatLng(mCurrentLat, mCurrentLon);

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(20.0f);
                mAMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

            LatLng minute_marker_place2 = new LatLng(mCurrentLat, mCurrentLon);

            // Each fix redraws the app-icon marker at the new position, which also replaces an
            // avatar marker drawn by loadIcon.
            markerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_locate);
            Bitmap circleBitmap = BitmapFactory.decodeResource(getResources(), com.valletra.R.drawable.ic_launcher);
            mCurrentMarker = BitmapDescriptorFactory.fromBitmap(combineBitmap(BitMapUtil.getCircleBitmap(circleBitmap)));
            MarkerOptions mMarkerOptions2 = new MarkerOptions().position(minute_marker_place2)
                    .icon(mCurrentMarker)
                    .draggable(true)
                    .flat(true)
                    .alpha(0.5f);
            mAMap.clear();
            //在地图上添加minute_marker对象
            mAMap.addOverlay(mMarkerOptions2);


            // A fix arrived, so the countdown is cancelled and the slow tip and spinner are
            // hidden.
            locationSlowTips.setVisibility(View.GONE);
            if (null != mDisposable)
                mDisposable.dispose();
            requestLocButton.setText("重新定位");
            progressBar.setVisibility(View.GONE);
            mRadius = location.getRadius();

            // 构建签卡记录
            checkInRecord = new CheckInRecord4();
            gdLongitude = location.getLongitude();
            gdLatitude = location.getLatitude();
            checkInRecord.setAltitude(location.getAltitude());
            int locationErrorCode = location.getLocType();
            LogUtil.d("wft Location", mCurrentLon + "  " + mCurrentLat + " errorCode " + locationErrorCode);
            LogUtil.d("wft LocationGD", gdLongitude + "  " + gdLatitude);
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The BSSID can be null when not connected. Values longer than 49 characters are cut
            // to their first 48; for example, a 50-character value keeps 48, and a 49-character
            // value is left whole.
            bssid = wifiInfo.getBSSID();
            if (!TextUtils.isEmpty(bssid) && bssid.length() > 49) {
                bssid = bssid.substring(0, 48);
            }
            checkInRecord.setBssid(bssid);
            // The SSID is passed through whetherToRemoveTheDoubleQuotationMarks before it is
            // stored.
            ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(wifiInfo.getSSID());
            checkInRecord.setSsid(ssid);
            if (moodCheckInConfig != null) {
                checkInRecord.setMoodAttendanceUser(moodCheckInConfig.getMoodAttendanceUser());
            }
            // Test-only mock: replaces bssid, shifts latitude and sets radius 99, which leads to
            // the weak-signal-free out-of-area tips.
            if (AppInstance.getInstance().isTest() && ISMOCKOUTAREA) {
                bssid = "test-bssid";
                mCurrentLat += 0.1;
                mRadius = 99;
                LogUtil.e(TAG, location.getCity() + location.getLatitude() + " --  " + checkInRecord.toString());
            }

            checkInRecord.setLatitude(mCurrentLat);
            checkInRecord.setLongitude(mCurrentLon);
            checkInRecord.setGdLatitude(gdLatitude);
            checkInRecord.setGdLongitude(gdLongitude);
            address = location.getAddrStr();
            // The record carries the binding status known when the fix arrived.
            if (bindPhoneMsg != null) {
                checkInRecord.setIsBindPhone(bindPhoneMsg.getBindStatus());
            }

            if (mRadius < 500) {
                showMyLocation(true);
            }
            canCheckInCheck();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Forwards saved state to the map view as its lifecycle requires.
        mMapView.onSaveInstanceState(savedInstanceState);
    }


    /**
     * Handles connectivity broadcasts registered in onCreate. A pending-upload retry starts only
     * on a change from no usable network to mobile or Wi-Fi, and not for the first such event
     * after registration.
     */
    private class NetChangeBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (isNetStatueUpdated == false && null != activeNetInfo && activeNetInfo.isAvailable()) {
                int type = activeNetInfo.getType();
                if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI) {
                    isNetStatueUpdated = true;
                    if (isFirstConnect == false) {
                        uploadLocalImages();
                    }
                    isFirstConnect = false;
                }
            } else {
                // Losing the network resets the flag, so the next connection retries uploads.
                isNetStatueUpdated = false;
            }
        }
    }

    private boolean isNetConnected() {
        // True when either mobile data or Wi-Fi reports connected.
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wiFiNetworkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
            return true;
        } else if (wiFiNetworkInfo != null && wiFiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }


    /**
     * Switches the button to photo mode for a binding problem: a yellow or themed button, unless
     * employeeCode -3 greys it. The last occurrence of the span text in the tip is coloured
     * #4DB87F; for example, tip "abcXYZ" with span "XYZ" colours indices 3 to 6. Callers set
     * checkIn_tips_status themselves.
     */
    private void showTipsToBindPhone(int tip, int spanString) {
        String checkIn_tips = getString(tip);

        String check_in_tips_not_bind_phone_span_text = getString(spanString);
        if (employeeCode == -3) {
            showGrayButton();
        } else {
            if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getPHOTOBUTTON());
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    checkInBtn.setBackgroundDrawable(drawable);
                } catch (Exception e) {
                    checkInBtn.setBackgroundResource(R.drawable.shape_dot_yellow);
                }
            } else {
                checkInBtn.setBackgroundResource(R.drawable.shape_dot_yellow);
            }
        }
        checkInTipsIcon.setBackgroundResource(R.drawable.warn_red);
        checkInTipsExtra.setVisibility(View.INVISIBLE);
        checkInStatus.setText("拍照打卡");
        checkInTips.setText(checkIn_tips);

        int beginIndex = checkIn_tips.lastIndexOf(check_in_tips_not_bind_phone_span_text);
        if (-1 != beginIndex) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(checkIn_tips);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4DB87F")), beginIndex, beginIndex + check_in_tips_not_bind_phone_span_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            checkInTips.setText(spannable);
        }

    }

    /**
     * Same photo-mode look as showTipsToBindPhone, but it also sets checkInByCamera, so the next
     * tap opens the photo screen.
     */
    private void tipsToTakePhoto(int tip, int tipExtra) {
        String tips = getString(tip);
        String tipsExtra = getString(tipExtra);
        if (employeeCode == -3) {
            showGrayButton();
        } else {
            if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getPHOTOBUTTON());
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    checkInBtn.setBackgroundDrawable(drawable);
                } catch (Exception e) {
                    checkInBtn.setBackgroundResource(R.drawable.shape_dot_yellow);
                }
            } else {
                checkInBtn.setBackgroundResource(R.drawable.shape_dot_yellow);
            }
        }
        checkInTipsIcon.setBackgroundResource(R.drawable.warn_red);
        checkIn_tips_status = CheckInActivity.checkInByCamera;
        checkInStatus.setText("拍照打卡");
        checkInTips.setText(tips);
        checkInTipsExtra.setVisibility(View.VISIBLE);
        checkInTipsExtra.setText(tipsExtra);
    }

    /**
     * With a theme active it uses the photo-button image; otherwise the grey shape.
     */
    private void showGrayButton() {
        if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getPHOTOBUTTON());
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                checkInBtn.setBackgroundDrawable(drawable);
            } catch (Exception e) {
                checkInBtn.setBackgroundResource(R.drawable.shape_dot_gray);
            }
        } else {
            checkInBtn.setBackgroundResource(R.drawable.shape_dot_gray);
        }
    }

    /**
     * 检查飞行模式、网络并申请所需权限
     */
    private void requestNeededPermission() {

        //当前是否是飞行模式
        boolean isOpenAirPlaneMode = getAirplaneMode(this);
        //飞行模式打开状态
        if (isOpenAirPlaneMode) {
            // Airplane mode blocks the rest of the flow. "Exit" finishes the screen, and
            // "settings" opens airplane-mode settings.
            new CommonDialog(this)
                    .setTitle("请关闭飞行模式")
                    .setMessage("无法在飞行模式下打卡，请关闭飞行模式")
                    .setNegtive("退出")
                    .setPositive("去设置")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            startActivity(intent);
                        }

                        @Override
                        public void onNegtiveClick() {
                            finish();
                        }
                    }).show();
        } else {

            // Offline puts the button into photo mode; permissions and location are still checked.
            if (!isNetConnected()) {
                tipsToTakePhoto(R.string.check_in_tips_error, R.string.check_in_tips_extra_error);
            }

            // 6.0及以上版本需要动态申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否需要申请权限获取
                checkNeededPermission();
                LogUtil.d(TAG, "resumeTime:22   " + resumeTime);
            } else {
                checkLocationService();
            }
        }
    }

    private void isInterPhone() {
        // The cached model list gives an answer before the network reply arrives.
        String interPhoneModules = SPDao.getInstance().getData("KEY_INTER_PHONE_MODULES", "", String.class);

        if (!TextUtils.isEmpty(interPhoneModules)) {
            List<String> interPhoneList = new Gson().fromJson(interPhoneModules, new TypeToken<List<String>>() {
            }.getType());
            if (interPhoneList != null && interPhoneList.size() > 0) {
                for (String interPhone : interPhoneList) {
                    if (interPhone.toLowerCase().equals(model.toLowerCase())) {
                        isInterPhone = true;
                        SPDao.getInstance().saveData("KEY_IS_INTER_PHONE", true);
                    }
                }
            }
        }

        //获取内部机型列表
        HttpCall.getGalaxyApiService().getInterPhoneList()
                .compose(RxObservableUtils.applyScheduler_io2io())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<String>>(mContext, false) {
                    @Override
                    public void onSuccess(List<String> interPhoneList) {
                        if (interPhoneList != null && interPhoneList.size() > 0) {
                            SPDao.getInstance().saveData("KEY_INTER_PHONE_MODULES", new Gson().toJson(interPhoneList));
                            // A fresh list starts from false and matches Build.MODEL
                            // case-insensitively. A successful reply then always fetches binding
                            // info with the result. An empty or failed reply leaves the cached
                            // answer.
                            isInterPhone = false;
                            for (String interPhone : interPhoneList) {
                                if (interPhone.toLowerCase().equals(model.toLowerCase())) {
                                    isInterPhone = true;
                                    SPDao.getInstance().saveData("KEY_IS_INTER_PHONE", true);
                                }
                            }
                            getBindPhoneMsg(isInterPhone);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
    }

    /**
     * 获取绑定手机信息
     */
    private void getBindPhoneMsg(boolean isInterPhone) {

        // The cached binding row is loaded first, so the screen has a value even if the request
        // below is skipped or fails.
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();

        List<BindPhoneMsg> bindPhoneMsgs = AppInstance.getInstance().getDaoSession().getBindPhoneMsgDao().loadAll();
        if (bindPhoneMsgs != null && bindPhoneMsgs.size() > 0) {
            bindPhoneMsg = bindPhoneMsgs.get(0);
        }

        String phoneId;
        // Internal phones are identified by the device token, other phones by the serial. On API
        // 26+ the serial needs READ_PHONE_STATE; without it the method returns, keeping only the
        // cached row.
        if (isInterPhone) {
            phoneId = DeviceUtil.getDeviceToken();
        } else {
            phoneId = Build.SERIAL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    phoneId = android.os.Build.getSerial();
                } catch (Exception e) {
                }
            }
        }


        String installID = Installation.readUUID();
        // An empty installation id stops the request.
        if (TextUtils.isEmpty(installID)) {
            LogUtil.d(TAG, "resumeTime:99  " + installID);
            return;
        }

        String url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/getBindPhoneMsg";
        HttpCall.getApiService().getBindPhoneMsg(url, phoneId, installID)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BindPhoneMsg>(null, false) {
                    @Override
                    public void onSuccess(BindPhoneMsg value) {

                        // A non-null reply replaces the single cached row. Error 111 shows the
                        // server message, and other failures are silent.
                        if (value != null) {
                            bindPhoneMsg = value;
                            daoSession.getBindPhoneMsgDao().deleteAll();
                            daoSession.getBindPhoneMsgDao().save(bindPhoneMsg);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (errorCode == 111) {
                            ToastUtil.toast(message);
                        }
                    }
                });
    }

    /**
     * 获取当前机型是否开启飞行信息
     */
    public boolean getAirplaneMode(Context context) {
        // Reads AIRPLANE_MODE_ON; 1 means on, and a missing value counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0)
                == 1;
    }

    /**
     * 提示用户
     */
    private void showNeedLocationService() {
        // Opens location-source settings, falling back to general settings when no activity
        // handles that action. "Exit" finishes the screen.
        new TooOftenDialog(this)
                .setTitle("请开启定位服务")
                .setHaveCache(true)
                .setIsLocation(true)
                .setTips("未开启定位服务，无法打卡！请开启手机位置服务")
                .setCacheTips("为确保定位正常，须开启高精度定位模式")
                .setNegtive("退出")
                .setPositive("去设置")
                .setOnClickBottomListener(new TooOftenDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            CheckInActivity.this.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                CheckInActivity.this.startActivity(intent);
                            } catch (Exception e1) {
                                Log.w(TAG, e1.toString());
                            }
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        finish();
                    }
                }).show();
    }

    /**
     * 是否开启定位服务
     */
    public void checkLocationService() {
        LocationManager locationManager
                = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        //GPS定位服务
        boolean isGpsProvide = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isGpsProvide) {
            showNeedLocationService();
        } else {
            if (mLocClient != null) {
                try {
                    mLocClient.stop();
                    mLocClient.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countTimeReduce();
            }
        }
    }

    private void countTimeReduce() {
        // intervalRange(0, 6, 0, 1, SECONDS) emits 0 to 5 over 5 seconds, then shows the
        // slow-location tip unless a fix disposed it first.
        mDisposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(i -> {
                })
                .doOnComplete(() -> {
                    locationSlowTips.setVisibility(View.VISIBLE);
                }).subscribe();
    }

    /**
     * 检查及申请需要的权限
     */
    private void checkNeededPermission() {
        // Location, storage and phone state are requested together. With all granted, location and
        // binding start at once. Otherwise a tips dialog asks first, and cancelling it finishes
        // the screen.
        String[] per = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, per)) {
            checkLocationService();
            // 获取绑定手机信息
            getBindPhoneMsg(isInterPhone);
        } else {
            permissionTipsDialog = new PermissionTipsDialog(mContext,
                    per, new PermissionTipsDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    MyPermissionUtils.requestPermissions(CheckInActivity.this, CHECK_IN_PE_CODE, per);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            if (permissionTipsDialog != null)
                permissionTipsDialog.show();
            return;
        }
    }

    /**
     * 确认结果处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into calls to onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
        // Location permission restarts location, and storage permission fetches binding info.
        // Phone-state permission triggers nothing here.
        if (requestCode == CHECK_IN_PE_CODE) {
            for (String s : list) {
                switch (s) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        checkLocationService();
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        getBindPhoneMsg(isInterPhone);
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                }

            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        //用户点击拒绝并且禁止为再次询问了
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new SetForPermissionDialog(mContext, new SetForPermissionDialog.PermissionCallBack() {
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
                    finish();
                }
            }).show();
        } else {
            if (requestCode == CHECK_IN_PE_CODE) {
                //再次申请
                MyPermissionUtils.requestPermissions(CheckInActivity.this,
                        CHECK_IN_PE_CODE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_PHONE_STATE);
            }
        }
    }
}
