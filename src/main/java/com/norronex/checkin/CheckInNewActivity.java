/*
 * Runs the attendance check-in screen: it shows location fixes on a map, decides locally whether
 * the fix or the connected Wi-Fi falls inside one of the cached project areas, and stores each
 * check-in as a local database row that is uploaded later. Every fix rebuilds checkInRecord and
 * feeds canCheckInCheck. That result, together with the phone-binding record fetched from the
 * server, sets checkIn_tips_status and the button look, so a tap leads to a direct check-in, a
 * photo check-in activity or a binding prompt. Saved rows stay flagged as local cache until
 * uploadLocalImage2QiNiu sends their photos and uploadSignedCard posts them; the server's day
 * records then replace the uploaded rows. A saved server-time pair calibrates timestamps, and a
 * two-minute guard on elapsed realtime blocks repeat check-ins.
 */
package com.norronex.checkin;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.commom.TipsActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CheckInRecord4;
import com.norronex.entity.CheckInRecordCopyUtils;
import com.norronex.entity.CheckInRecordLocalCopy;
import com.norronex.entity.dbMaster.CheckInRecord4Dao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.ProjectLocationDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.LocationParam;
import com.norronex.retrofit.result.BindPhoneMsg;
import com.norronex.retrofit.result.getServerTimeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.DeviceUtil;
import com.norronex.util.FileUtils;
import com.norronex.util.Installation;
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.permission.MyTextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.aldemex.wyguide.R;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives the EasyPermissions callbacks for the location, phone-state and storage requests, and
 * click events from the accuracy badge, tips text, feedback button and relocate button; the
 * check-in button is wired separately through a throttled click stream in viewsInit.
 */
public class CheckInNewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Values of checkIn_tips_status. bindPhoneError and checkInByCamera both send the next
     * check-in tap to photo check-in, and unKnowStatus is the neutral value set when a fix lands
     * inside an area.
     */
    private static final int bindPhoneError = 2;
    private static final int checkInByCamera = 1;
    private static final int unKnowStatus = -1;
    /**
     * Request code for PhotoCheckInActivity, matched in onActivityResult only when the result is
     * RESULT_OK. It has the same value, 1001, as RC_LOCATION, but that code travels through the
     * permission callbacks instead.
     */
    public static final int PHOTE_CHECKIN_RESQUEST_CODE = 1001;
    /**
     * Static and public, so the value outlives this instance. It is set to 1 for an out-of-area
     * photo check-in, 2 to 5 by the binding checks and 6 for a random photo request; onClick reads
     * 4 and 5 to keep the tips text from opening the binding screen.
     */
    public static int takeImageType = 0;
    private String TAG = CheckInNewActivity.class.getSimpleName();
    /**
     * Request codes passed to EasyPermissions and matched again in onPermissionsGranted and
     * onPermissionsDenied.
     */
    private static final int RC_LOCATION = 1001;
    private static final int RC_READ_PHONE_STATUS = 1002;
    private static final int RC_STROAGE = 1003;
    /**
     * Fill and stroke colours passed to every MyLocationConfiguration built in this class, for the
     * accuracy circle around the fix.
     */
    private static final int accuracyCircleFillColor = 0xFFFF88;
    private static final int accuracyCircleStrokeColor = 0x00FF00;
    private TextView locationSlowTips;
    private TextView accuracyTips;
    /**
     * Timer started by countTimeReduce. A location fix disposes it, so the slow-location tip
     * appears only when no fix arrives before the timer completes.
     */
    private Disposable mDisposable;
    /**
     * Written by canCheckInCheck and tipsToTakePhoto; onCheckInBtnClick and onClick read it to
     * choose photo check-in or the binding screen.
     */
    private int checkIn_tips_status = unKnowStatus;

    // 定位相关
    private LocationClient mLocClient;
    private BitmapDescriptor mCurrentMarker;
    private Bitmap markerBackground;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;

    private TextView requestLocButton;
    private TextView feedBackBtn;
    private ProgressBar progressBar;
    /**
     * The same instance is registered with mLocClient in viewsInit and unregistered in onDestroy,
     * so it must not be replaced.
     */
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * Coordinates of the latest fix, in the coordinate type set in viewsInit; isCheckInLatLngOk,
     * postLocation and showMyLocation read them.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Result of the last area test. canCheckInCheck writes it on the computation thread; goCheckIn
     * and the photo paths read it on the main thread.
     */
    private boolean canCheckIn = false;
    /**
     * True until a fix has been evaluated. While it is true the check-in button only shows a
     * toast, and the first out-of-area result asks the server for areas. The relocate button sets
     * it back to true.
     */
    private boolean isFirstLoc = true;
    private MyLocationData locData;
    /**
     * Backing list shared with timeLineAdapter. showDB clears and refills it in place, so the
     * adapter keeps pointing at the same list.
     */
    private List<ScheduleAndSignedCard.RecordBean> recordsList = new ArrayList<>();
    private RecyclerView mRecycler;
    private CheckInTimeLineAdapter timeLineAdapter;
    /**
     * Record being built for the next check-in. Each fix replaces it, so goCheckIn saves whatever
     * the latest fix and area test wrote into it.
     */
    private CheckInRecord4 checkInRecord = new CheckInRecord4();


    /**
     * In-memory copy of the cached project areas, loaded in onCreate and replaced by postLocation;
     * the area test reads only this list.
     */
    private List<ProjectLocation> projectLocationList = new ArrayList<>();
    private RelativeLayout checkInBtn;
    private TextView checkInStatus;
    private TextView checkInTips;
    private TextView checkInTipsExtra;
    private TextView todayText;
    private ImageView checkInTipsIcon;
    private TextView duty_mess;
    /**
     * Accuracy radius of the latest fix. Thresholds of 100 and 500 choose the out-of-area tips and
     * whether the marker is drawn.
     */
    private float mRadius = 0;
    /**
     * True when showDB found any row for today, uploaded or not; it decides the feedback button
     * for an in-area result.
     */
    private boolean isExistCache = false;
    private String address;
    private String ssid;
    private String bssid;
    private String tipsStr;
    private String mobileNo;
    private Toolbar toolbar;
    /**
     * Null until it is loaded from the database or the server. While it is null, canCheckInCheck
     * shows a waiting text and onCheckInBtnClick ignores taps.
     */
    private BindPhoneMsg bindPhoneMsg;

    private String SN = Build.SERIAL;
    private String model = android.os.Build.MODEL;
    private boolean isInterPhone = false;
    // 获取第一次网络状态
    private boolean isNetStatueUpdated = false;
    /**
     * Used by NetChangeBroadReceiver. The first available mobile or Wi-Fi event after registration
     * only clears isFirstConnect; later reconnections start an upload.
     */
    private boolean isFirstConnect = true;
    // 测试环境下模拟在打卡范围外
    private boolean ISMOCKOUTAREA = false;
    private boolean IS2MINLIMIT = false;
    /**
     * Keeps a second upload-failure dialog from opening while one is shown; the dialog's button
     * clears it again.
     */
    boolean hasShowUpQNError = false;
    /**
     * Number of images still to upload in the current pass. uploadLocalImage2QiNiu counts them,
     * each successful upload decrements the count, and uploadSignedCard runs when it reaches zero.
     */
    private int unHandleImagesCount;


    /**
     * Order matters here. The mobile number is read first because the area-stamp preference key
     * includes it, and the cached areas are loaded before any fix can be tested. Views are set up
     * before the schedule fetch writes duty_mess and before showDB touches the adapter. Location
     * itself starts later, through the permission and service checks in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);

        mobileNo = SharedPreferenceDao.getInstance(this).getSafe("username");
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
        if (TextUtils.isEmpty(mobileNo)) {
            ToastUtil.toast(mContext, "手机号获取异常，请重新登录！", Toast.LENGTH_SHORT);
            mobileNo = SharedPreferenceDao.getInstance(this).getSafe("username");
        }

        // Refreshes the saved server-time pair when the device clock has drifted from it.
        checkTime();

        viewsInit();

        updateProjectCheckInMsg();
        //拉取打卡记录和排版信息。
        getTodayScheduleAndSignedCard(this);

        isInterPhone();
        // 开机时长小于上次打卡记录的时长（设备已重启）时，重置上次打卡时间
        if (SystemClock.elapsedRealtime() -
                SPDao.getInstance().getData("KEY_LAST_CHECK_IN_OK_TIME",
                        (long) 0, Long.class) < 0)
            SPDao.getInstance().saveData("KEY_LAST_CHECK_IN_OK_TIME",
                    -2 * 60 * 1000L);


        // Outside test builds the gateway host is forced back to the fixed value and a toast
        // reports it; every endpoint in this class is built from rmHost.
        if (!AppInstance.getInstance().isTest() && !HttpApiConfig.rmHost.equals("https://gw.example/")) {
            HttpApiConfig.rmHost = "https://gw.example/";
            ToastUtil.toast(mContext, "网关地址错误！", Toast.LENGTH_SHORT);
        }

        // Connectivity changes drive NetChangeBroadReceiver, which uploads cached records when a
        // network comes back; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        netChangeBroadReceiver = new CheckInNewActivity.NetChangeBroadReceiver();
        registerReceiver(netChangeBroadReceiver, filter);

        // Asks the server how many attendance days are still unconfirmed and prompts the user when
        // any are.
        confirmCheckInStatus();

    }

    /**
     * 判断当前机型是否在特殊机型列表中（先查本地缓存的列表，再从服务器拉取最新列表）
     */
    private void isInterPhone() {
        // Reads the cached model list first, so isInterPhone is set without waiting for the
        // network, then refreshes the list from the server. Matching against Build.MODEL ignores
        // case. This method only ever saves true to KEY_IS_INTER_PHONE.
        String phoneModuleListStr = SPDao.getInstance().getData("KEY_INTER_PHONE_MODULES", "", String.class);
        if (!TextUtils.isEmpty(phoneModuleListStr)) {
            List<String> phoneModuleList = new Gson().fromJson(phoneModuleListStr, new TypeToken<List<String>>() {
            }.getType());
            if (phoneModuleList != null && phoneModuleList.size() > 0) {
                for (String interPhoneModel : phoneModuleList) {
                    if (interPhoneModel.toLowerCase().equals(model.toLowerCase())) {
                        isInterPhone = true;
                        SPDao.getInstance().saveData("KEY_IS_INTER_PHONE", true);
                    }
                }
            }
        }

        //网络请求对于是否是特殊机型的判断，判断存放到了对应model的sharedPerference中的
        HttpCall.getApiService()
                .getInterPhoneList()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<String>>(mContext, false) {
                    @Override
                    public void onSuccess(List<String> phoneModule) {
                        // A non-empty server list replaces the cache and recomputes the flag from
                        // scratch, then fetches binding info with the new flag. A null or empty
                        // list keeps the cached result and fetches nothing here.
                        if (phoneModule != null && phoneModule.size() > 0) {
                            SPDao.getInstance().saveData("KEY_INTER_PHONE_MODULES", new Gson().toJson(phoneModule));
                            isInterPhone = false;
                            for (String interPhoneModel : phoneModule) {
                                if (interPhoneModel.toLowerCase().equals(model.toLowerCase())) {
                                    isInterPhone = true;
                                    SPDao.getInstance().saveData("KEY_IS_INTER_PHONE", true);
                                }
                            }
                            getBindPhoneMsg(isInterPhone);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    /**
     * Loads the first stored binding record, so the screen has data before the request returns,
     * then asks the server with a device id plus the installation UUID. Special models send the
     * device token and others the serial number. A non-null answer replaces the whole stored table
     * with one row.
     */
    private void getBindPhoneMsg(boolean isInterPhone) {
        final DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        List<BindPhoneMsg> bindPhoneMsgs = daoSession.getBindPhoneMsgDao().loadAll();
        if (bindPhoneMsgs != null && bindPhoneMsgs.size() > 0) {
            bindPhoneMsg = bindPhoneMsgs.get(0);
        }
        String id;
        if (isInterPhone) {
            id = DeviceUtil.getDeviceToken();
        } else {
            id = Build.SERIAL;

        }
        String UUID = Installation.readUUID();
        // Without a UUID no request is made. checkStoragePermission either calls back here at once
        // or asks for storage permission and calls back from onPermissionsGranted.
        if (TextUtils.isEmpty(UUID)) {
            checkStoragePermission();
        } else {
            String urlPath = HttpApiConfig.rmHost + "rm/api/app/staffs/getBindPhoneMsg";
            HttpCall.getApiService()
                    .getBindPhoneMsg(urlPath, id, UUID)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<BindPhoneMsg>(null, false) {
                        @Override
                        public void onSuccess(BindPhoneMsg bindPhoneMsgBack) {
                            if (bindPhoneMsgBack != null) {
                                bindPhoneMsg = bindPhoneMsgBack;
                                daoSession.getBindPhoneMsgDao().deleteAll();
                                daoSession.getBindPhoneMsgDao().save(bindPhoneMsgBack);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
        }
    }


    /**
     * The stamp is kept in seconds. Example: stored 10,000 and now 14,000 gives 4000 > 3600, so
     * postLocation runs; within an hour of the last update nothing is requested here.
     */
    private void updateProjectCheckInMsg() {
        long ts = SPDao.getInstance().getData(mobileNo + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", (long) 0, Long.class);

        if (System.currentTimeMillis() / 1000 - ts > 60 * 60) {
            // Zeroing the stamp before the request means a failed request leaves 0, so the next
            // opening of the screen asks again.
            SPDao.getInstance().saveData(mobileNo + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", (long) 0);
            postLocation();
        }
    }

    /**
     * @Description 与离线能够相匹配的相关内容、数据（项目、WIFI+项目、多边形）
     **/
    private void isInsideProjectLocation() {
        // Walks the cached projects in order and stops at the first match. Within a project the
        // connected BSSID is first compared with each stored Wi-Fi entry, which sets sub type 1;
        // otherwise the fix is tested against the project's polygons with sub type 0. canCheckIn
        // must be false on entry, as canCheckInCheck ensures, because the Wi-Fi loop only ever
        // sets it to true. tipsStr carries the success text shown later.
        List<List<MapPoint>> map_points;
        if (projectLocationList != null && projectLocationList.size() > 0) {
            for (ProjectLocation projectLocation : projectLocationList) {

                List<ProjectLocation.WifiBean> wifiBeanList = new Gson().fromJson(projectLocation.getWifiJsonStr(), new TypeToken<List<ProjectLocation.WifiBean>>() {
                }.getType());
                if (wifiBeanList != null && wifiBeanList.size() > 0) {
                    for (ProjectLocation.WifiBean wifiBean : wifiBeanList) {
                        if (!TextUtils.isEmpty(bssid) && bssid.equals(wifiBean.getBssid())) {
                            LogUtil.e(TAG, this.bssid + "---" + wifiBean.getBssid() + "   " + bssid.equals(wifiBean.getBssid()));
                            if (checkInRecord != null) {
                                checkInRecord.setProjectCode(projectLocation.getProject_code());
                                checkInRecord.setProjectName(projectLocation.getProject_name());
                            }
                            tipsStr = "已进入Wi-Fi打卡范围内:" + ssid;
                            checkInRecord.setSuType(1);
                            canCheckIn = true;
                            break;
                        }
                    }
                }
                if (canCheckIn) {
                    break;
                }

                // Polygons come from the JSON written by postLocation; a null or empty polygon
                // list makes isCheckInLatLngOk return false.
                map_points = new Gson().fromJson(projectLocation.getMapPointsJsonStr(), new TypeToken<List<List<MapPoint>>>() {
                }.getType());
                canCheckIn = isCheckInLatLngOk(map_points);
                checkInRecord.setSuType(0);
                if (canCheckIn) {
                    if (checkInRecord != null) {
                        checkInRecord.setProjectCode(projectLocation.getProject_code());
                        checkInRecord.setProjectName(projectLocation.getProject_name());
                        tipsStr = "已进入打卡范围内:" + projectLocation.getProject_name();
                    }
                    break;
                }
            }

        }
    }

    /**
     * @Description 根据手机绑定信息判断当前是否不能直接打卡，并显示相应提示
     **/
    private boolean isBindStatusError() {
        // Checks run in this order and the first hit returns true. Not bound, station match, not
        // this phone gives 4. Not bound otherwise gives 4 or 2 and may show a one-time dialog.
        // Bound with a station match but not this phone gives 4. Bound to another phone gives 3,
        // or 2 when no bound phones are listed. No first punch and no station match gives 5. Each
        // hit rewrites the tips; false means location alone decides. bindPhoneMsg must be
        // non-null.
        if (!bindPhoneMsg.getBindStatus()) {
            if (bindPhoneMsg.isStationMatch() && !bindPhoneMsg.getMatchCurrent()) {
                takeImageType = 4;
                showTipsToBindPhone(R.string.check_in_tips_not_bind_inter_phone, R.string.check_in_tips_error);
                return true;
            }
            //直接告知一次需要绑定
            else {
                // The one-time dialog needs all four conditions: not yet shown in this instance,
                // not shown before for this mobile number according to the preference flag, no
                // station match, and not a special model.
                if ((!hasShowFirstTips) && (!SPDao.getInstance().getData("KEY_HAS_SHOW_NO_BIND" + mobileNo, false, Boolean.class)) && (!bindPhoneMsg.isStationMatch()) && (!isInterPhone)) {
                    hasShowFirstTips = true;
                    SPDao.getInstance().saveData("KEY_HAS_SHOW_NO_BIND" + mobileNo, true);
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this)
                            .setTitle("绑定手机")
                            .setMessage("小主，功能更新啦！要绑定手机才能打卡哦！")
                            .setPositiveButton("去绑定", (dialog1, which) -> {
                                Intent intent1 = new Intent(this, BindPhoneActivity.class);
                                startActivity(intent1);
                            });
                    AlertDialog dlg1 = builder1.create();
                    dlg1.show();
                    dlg1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
                }

                //无论有无弹出上面的提醒都会显示相应的提示，InterPhone点击提示不跳转绑定界面
                if (isInterPhone) {
                    showTipsToBindPhone(R.string.check_in_tips_not_bind_inter_phone, R.string.check_in_tips_meaningless_span);
                    takeImageType = 4;
                } else {
                    showTipsToBindPhone(R.string.check_in_tips_unbind_phone, R.string.check_in_tips_unbind_phone_span_text);
                    takeImageType = 2;
                }
                return true;
            }
        }
        else if (bindPhoneMsg.isStationMatch() && !bindPhoneMsg.getMatchCurrent()) {
            takeImageType = 4;
            showTipsToBindPhone(R.string.check_in_tips_not_bind_inter_phone, R.string.check_in_tips_error);
            return true;
        }
        //已绑定但当前手机不匹配
        else if (!bindPhoneMsg.getMatchCurrent()) {
            takeImageType = 3;
            showTipsToBindPhone(R.string.check_in_tips_not_bind_phone, R.string.check_in_tips_not_bind_phone_span_text);
            // A bound state with no phone listed is treated as unbound: the second call overwrites
            // the tip just set, and the type becomes 2.
            if (bindPhoneMsg.getBindPhoneList() == null || bindPhoneMsg.getBindPhoneList().size() == 0) {
                showTipsToBindPhone(R.string.check_in_tips_unbind_phone, R.string.check_in_tips_unbind_phone_span_text);
                takeImageType = 2;
            }
            return true;
        }
        else if (!bindPhoneMsg.getFirstPunch() && !bindPhoneMsg.isStationMatch()) {
            takeImageType = 5;
            showTipsToBindPhone(R.string.check_in_tips_change_bind_phone, R.string.check_in_tips_error);
            return true;
        }

        return false;
    }

    /**
     * Runs the area test on the computation thread, because it parses every project's JSON, then
     * styles the screen on the main thread. The record is tagged area 1 with the matched project,
     * or area 0 with no code and the street address as project name. Binding state is checked
     * before the area result, so a binding problem overrides an in-area fix.
     */
    public void canCheckInCheck() {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            canCheckIn = false;
            checkInRecord.setMobile(mobileNo);
            // 本地计算是否可以打卡
            isInsideProjectLocation();
            if (canCheckIn) {
                checkInRecord.setArea(1);
            } else {
                checkInRecord.setArea(0);
                checkInRecord.setProjectCode(null);
                checkInRecord.setProjectName(address);
            }
            e.onNext(canCheckIn);
            e.onComplete();
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // 服务器判断可否打卡
                    if (isFirstLoc && !aBoolean) {
                        // Only the first evaluation after start or relocation asks the server; its
                        // answer refreshes the cached areas for the following fixes.
                        postLocation();
                    }
                    // Cleared even while binding info is still missing, so the first-fix toast
                    // stops as soon as any fix has been evaluated.
                    isFirstLoc = false;
                    if (null == bindPhoneMsg) {
                        // Returns before any button styling. Taps are ignored while bindPhoneMsg
                        // is null, and the next fix evaluates again.
                        checkIn_tips_status = bindPhoneError;
                        checkInTips.setText("获取手机绑定信息中...");
                        return;
                    } else if (isBindStatusError()) {
                        checkIn_tips_status = bindPhoneError;
                    } else if (aBoolean) {
                        checkIn_tips_status = unKnowStatus;
                        checkInBtn.setBackgroundResource(R.drawable.shape_dot_green);
                        checkInStatus.setText("打卡");
                        checkInTips.setText(tipsStr);
                        checkInTipsExtra.setText("");
                        checkInTipsIcon.setBackgroundResource(R.drawable.tips_suc);
                        accuracyTips.setVisibility(View.GONE);
                        // An in-area result with radius 500 or more still redraws the marker,
                        // which onReceiveLocation only draws below 500.
                        if (mRadius >= 500) {
                            showMyLocation(true);
                        }
                        if (isExistCache) {
                            feedBackBtn.setVisibility(View.VISIBLE);
                        } else {
                            feedBackBtn.setVisibility(View.GONE);
                        }
                    } else {
                        // Out of area the radius picks the tips: below 100 a plain photo tip; 100
                        // up to 500 adds a weak-signal badge and the feedback button; 500 or more
                        // also hides the marker and zooms out. For example, radius 250 gives the
                        // weak-signal case. tipsToTakePhoto sets checkInByCamera in each case.
                        takeImageType = 1;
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
                });
    }

    /**
     * Called for each fix the client reports, repeated on the 3000 ms scan span set in viewsInit.
     * Each call starts a fresh CheckInRecord4 and fills it with coordinates, SSID, BSSID and the
     * binding flag. It then redraws the map when the radius is below 500 and hands off to
     * canCheckInCheck. A null location, or a map view already cleared by onDestroy, ends the call
     * early.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            // A fix has arrived, so the slow-location tip is hidden and its timer stopped.
            locationSlowTips.setVisibility(View.GONE);
            if (mDisposable != null) mDisposable.dispose();
            requestLocButton.setText("重新定位");
            progressBar.setVisibility(View.GONE);
            mRadius = location.getRadius();
            checkInRecord = new CheckInRecord4();
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();

            WifiManager wifiService = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiService.getConnectionInfo();

            // The SSID and BSSID are also kept in fields, because isInsideProjectLocation and
            // postLocation read them there.
            ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(wifiInfo.getSSID());
            bssid = wifiInfo.getBSSID();

            checkInRecord.setBssid(bssid);
            checkInRecord.setSsid(ssid);
            checkInRecord.setLatitude(mCurrentLat);
            checkInRecord.setLongitude(mCurrentLon);


            address = location.getAddress().address;

            if (bindPhoneMsg != null) {

                checkInRecord.setIsBindPhone(bindPhoneMsg.getBindStatus());

            }
            // In test builds with ISMOCKOUTAREA the fix moves one degree of latitude, the BSSID is
            // replaced and the radius set to 99. The area test then fails while the radius stays
            // under 100, which gives the plain photo tip.
            if (AppInstance.getInstance().isTest()) {
                if (ISMOCKOUTAREA) {
                    bssid = "test-bssid";
                    mCurrentLat = mCurrentLat + 1;
                    mRadius = 99;
                    LogUtil.e(TAG, location.getCity() + location.getLatitude() + " --  " + checkInRecord.toString());
                }
            }
            if (mRadius < 500) showMyLocation(true);
            canCheckInCheck();
        }

        /**
         * Only logs the current coordinates.
         */
        public void onReceivePoi(BDLocation poiLocation) {
            LogUtil.d(TAG, mCurrentLat + "  " + mCurrentLon + "  ");
        }
    }

    /**
     * Rebuilds the timeline from the database for today only. The time column is matched with a
     * LIKE on today's yyyy-MM-dd prefix, newest first. detachAll first drops entities the DAO
     * already holds, so the query returns rows as they are stored now. The list is refilled in
     * place and scrolled to the newest entry.
     */
    private void showDB() {
        List<CheckInRecord4> checkInRecordsToday = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        daoSession.getCheckInRecord4Dao().detachAll();
        checkInRecordsToday.addAll(
                daoSession.getCheckInRecord4Dao()
                        .queryBuilder()
                        .where(CheckInRecord4Dao.Properties.Time.like(TimeUtil.get(new Date(), "yyyy-MM-dd") + "%"))
                        .orderDesc(CheckInRecord4Dao.Properties.Time)
                        .list());
        if (null != checkInRecordsToday && checkInRecordsToday.size() > 0) {
            feedBackBtn.setVisibility(View.VISIBLE);
            isExistCache = true;
        } else {
            feedBackBtn.setVisibility(View.GONE);
            isExistCache = false;
        }

        List<ScheduleAndSignedCard.RecordBean> recordBeanList = new ArrayList<>();
        for (CheckInRecord4 checkInRecord : checkInRecordsToday) {
            recordBeanList.add(checkInRecord.getRecordBean());
        }
        recordsList.clear();
        recordsList.addAll(recordBeanList);
        timeLineAdapter.notifyDataSetChanged();

        mRecycler.scrollToPosition(0);
    }


    //用服务器返回的记录替换本地已上传（非缓存）的记录
    private void updateDBAfterFetchServerRecord(List<ScheduleAndSignedCard.RecordBean> recordsTemp) {
        // Runs only for a non-empty server list. Every row not flagged as local cache is deleted,
        // whatever its day, and then the server's records are saved. Rows still waiting to upload
        // are kept, so the timeline shows server records plus pending local ones.
        if (recordsTemp != null && recordsTemp.size() != 0) {
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();

            daoSession.getCheckInRecord4Dao().queryBuilder()
                    .where(CheckInRecord4Dao.Properties.IsLocalCache.eq(false))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            List<CheckInRecord4> records = new ArrayList<>();
            for (ScheduleAndSignedCard.RecordBean recordTemp : recordsTemp) {
                records.add(recordTemp.getCheckInRecord());
            }
            daoSession.getCheckInRecord4Dao().saveInTx(records);
        }
    }

    /**
     * True for a null or empty list, or when every element is null or the text null. For example
     * [null, "null"] gives true and [null, "/a.jpg"] gives false.
     */
    private static boolean isListAllElementsEmpty(List list) {
        // 没有path   或者    有path，但全是null
        boolean isAllElementNull = true;
        if (list != null) {
            for (Object object : list) {
                if (object != null && !("null".equals(object))) {
                    isAllElementNull = false;
                    break;
                }
            }
        }
        return isAllElementNull;
    }

    /**
     * First upload stage. It marks the timeline as uploading, loads cached records that have
     * paths, and counts image files that still exist. With images to send, it refreshes the upload
     * token and uploads each one; with none, it goes straight to uploadSignedCard. Callers include
     * onResume, goCheckIn, the network receiver and the out-of-area confirm dialog.
     */
    private void uploadLocalImage2QiNiu() {
        if (timeLineAdapter != null) {
            timeLineAdapter.setUpLoad(true);
            timeLineAdapter.notifyDataSetChanged();
        }
        List<CheckInRecord4> checkInRecordsWithPhoto = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        daoSession.getCheckInRecord4Dao().detachAll();
        // 上传七牛
        checkInRecordsWithPhoto.addAll(
                daoSession.getCheckInRecord4Dao()
                        .queryBuilder()
                        .where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                        .where(CheckInRecord4Dao.Properties.Paths.isNotNull())
                        .list()
                );

        unHandleImagesCount = 0;// 单次上传的处理（待处理）图片数

        for (final CheckInRecord4 checkInRecord : checkInRecordsWithPhoto) {
            // Missing files raise a Snackbar each and are not counted, so they never block the
            // count from reaching zero.
            if (!isListAllElementsEmpty(checkInRecord.getPaths())) {            // 没有path   或者    有path，但全是null

                for (String path : checkInRecord.getPaths()) {
                    if (!TextUtils.isEmpty(path) && FileUtils.fileIsExists(path)) {
                        // 有图片待上传
                        unHandleImagesCount++;
                    } else {
                        LogUtil.e("图片被删除" + path);
                        Snackbar.make((ViewGroup) findViewById(R.id.rootView), "手机本地的打卡图片被删除！", Snackbar.LENGTH_LONG).setAction("知道了", null).show();
                    }
                }
            }
        }
        // With records but no existing files the count is zero, and the records are posted at once
        // without photos.
        if (!checkInRecordsWithPhoto.isEmpty() && unHandleImagesCount != 0) {
            // 有图片文件待上传，则先更新 qiniu token，并上传文件
            QiniuUploader.initQiniuToken(CheckInNewActivity.this, new QiniuUploader.OnQiniuTokenCompleteListener() {
                // A token failure only clears the uploading flag; the records stay cached until
                // the next trigger.
                @Override
                public void onFailed() {
                    if (timeLineAdapter != null) {
                        timeLineAdapter.setUpLoad(false);
                        timeLineAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSuccess() {
                    for (final CheckInRecord4 record : checkInRecordsWithPhoto) {
                        if (!isListAllElementsEmpty(record.getPaths())) {            // 没有path   或者    有path，但全是null
                            for (int i = 0; i < record.getPaths().size(); i++) {
                                // 上传七牛，以图片序号作为key
                                if (record.getPaths().get(i) != null) {
                                    // Each non-null path is uploaded with its list index as the
                                    // key argument, so the completion handler can find that path
                                    // again.
                                    QiniuUploader.upload(CheckInNewActivity.this, record.getPaths().get(i), i + "", new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
                                            if (info.isOK()) {
                                                if (record.getImages() == null) {
                                                    List<String> images = new ArrayList<>();
                                                    images.add(dao.getCommonDict().getResult().qiniu_host + key);
                                                    record.setImages(images);
                                                } else
                                                    record.getImages().add(dao.getCommonDict().getResult().qiniu_host + key);

                                                // The index is read from the seventh '/'-separated
                                                // segment of the returned key. That file is deleted
                                                // and its path set to null, so a later pass skips
                                                // it. The record is saved after every image, which
                                                // keeps progress if a pass stops midway.
                                                int index = Integer.parseInt(key.split("/")[6]);
                                                try {
                                                    FileUtils.delete(record.getPaths().get(index));
                                                } catch (Exception e) {
                                                }
                                                record.getPaths().set(index, null);
                                                daoSession.getCheckInRecord4Dao().save(record);
                                                unHandleImagesCount--;
                                                // When the last image of this pass is done, the
                                                // records are posted. If the binding record has no
                                                // first punch yet, binding info is fetched again
                                                // 3000 ms later.
                                                if (unHandleImagesCount == 0) {
                                                    uploadSignedCard();
                                                    if (!bindPhoneMsg.getFirstPunch()) {
                                                        new Handler().postDelayed(() -> {
                                                            getBindPhoneMsg(isInterPhone);
                                                        }, 3000);
                                                    }
                                                }
                                            } else {
                                                // Only the first failure opens a dialog, and not
                                                // while the activity is finishing. The count is not
                                                // decremented, so this pass does not reach
                                                // uploadSignedCard and the records stay cached.
                                                if (!hasShowUpQNError) {
                                                    hasShowUpQNError = true;
                                                    if (!isFinishing()) {
                                                        new androidx.appcompat.app.AlertDialog.Builder(CheckInNewActivity.this)
                                                                .setTitle("打卡图片上传失败")
                                                                .setMessage("请务删除本地打卡图片，确保手机网络和时间正常！有疑问及时上报")
                                                                .setPositiveButton("知道了", (dialog1, which) -> {
                                                                    hasShowUpQNError = false;
                                                                })
                                                                .show();
                                                    }
                                                }
                                                if (timeLineAdapter != null) {
                                                    timeLineAdapter.setUpLoad(false);
                                                    timeLineAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        } else {
            uploadSignedCard();
        }
    }

    /**
     * Posts every row still flagged as local cache in one request, under the key attendances.
     * Local copies are written before the request, so they exist even if it fails. On success
     * every sent row gets the same returned attendance number, loses the cache flag and gets a
     * send time; the copies are updated the same way. On failure the rows stay cached and the next
     * trigger sends them again.
     */
    private void uploadSignedCard() {
        String urlPath = HttpApiConfig.rmHost + "rm/api/app/staffs/saveSignedCard";
        List<CheckInRecord4> checkInRecordsNeedUpload = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        checkInRecordsNeedUpload.addAll(
                daoSession.getCheckInRecord4Dao()
                        .queryBuilder()
                        .where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                        .list());
        if (checkInRecordsNeedUpload.size() > 0) {
            List<CheckInRecordLocalCopy> checkInRecordsNeedUploadLocalCopy = CheckInRecordCopyUtils.getLocalCopy(checkInRecordsNeedUpload);
            daoSession.getCheckInRecordLocalCopyDao().insertOrReplaceInTx(checkInRecordsNeedUploadLocalCopy);
            //新增本地缓存备份数据，网络请求用于打卡补偿显示
            Map<String, List<CheckInRecord4>> listMap = new HashMap<>();
            listMap.put("attendances", checkInRecordsNeedUpload);
            HttpCall.getApiService().uploadSignedCard(urlPath, listMap)
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<CheckInResult>(this, "打卡上传中") {
                        @Override
                        public void onSuccess(CheckInResult checkInResult) {
                            for (CheckInRecord4 checkInRecord : checkInRecordsNeedUpload) {
                                checkInRecord.setServerReturn(checkInResult.getAttendance_no());
                                checkInRecord.setIsLocalCache(false);
                                checkInRecord.setSendTime(TimeUtil.getStringDate(TIME_PATTERN));
                            }
                            daoSession.getCheckInRecord4Dao().saveInTx(checkInRecordsNeedUpload);
                            showDB();
                            //对于本地缓存的数据进行相对的数据更新，用于补卡功能的支撑
                            for (CheckInRecordLocalCopy checkInRecordLocalCopy : checkInRecordsNeedUploadLocalCopy) {
                                checkInRecordLocalCopy.setServerReturn(checkInResult.getAttendance_no());
                                checkInRecordLocalCopy.setIsLocalCache(false);
                                checkInRecordLocalCopy.setSendTime(TimeUtil.getStringDate(TIME_PATTERN));
                            }
                            daoSession.getCheckInRecordLocalCopyDao().insertOrReplaceInTx(checkInRecordsNeedUploadLocalCopy);

                            if (timeLineAdapter != null) {
                                timeLineAdapter.setUpLoad(false);
                                timeLineAdapter.notifyDataSetChanged();
                            }

                            // Today's server records are fetched about a second later and replace
                            // the rows just uploaded.
                            getTodayScheduleAndSignedCardDelay(null);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            showDB();
                            if (timeLineAdapter != null) {
                                timeLineAdapter.setUpLoad(false);
                                timeLineAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            // With nothing to send, only the uploading flag is cleared.
            if (timeLineAdapter != null) {
                timeLineAdapter.setUpLoad(false);
                timeLineAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getTodayScheduleAndSignedCardDelay(Context mContext) {
        // intervalRange(0, 2, 0, 1 s) emits 0 at once and 1 after one second, then completes, so
        // the fetch starts about one second after it is scheduled. The context argument, null from
        // uploadSignedCard, is passed straight through.
        Observable.intervalRange(0, 2, 0, 1, TimeUnit.SECONDS)
                .compose(RxObservableUtils.applyScheduler_io2io())
                .doOnNext(aLong -> LogUtil.e("getTodayScheduleAndSignedCardDelay"+String.valueOf(aLong)))
                .doOnComplete(() -> getTodayScheduleAndSignedCard(mContext))
                .subscribe();
    }

    /**
     * Fetches today's records and shifts. Non-empty records replace the uploaded rows and redraw
     * the timeline. Each shift is written as type, start and end in HH:mm, followed by a space;
     * two shifts give, for example, "A 09:00-12:00 B 13:00-18:00 ". A missing or empty shift list
     * shows the no-shift text, even when records were updated.
     */
    private void getTodayScheduleAndSignedCard(Context mContext) {
        String urlPath = HttpApiConfig.rmHost + "rm/api/app/staffs/getTodayScheduleAndSignedCard";
        HttpCall.getApiService().getTodayScheduleAndSignedCard(urlPath)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ScheduleAndSignedCard>(mContext) {
                    @Override
                    public void onSuccess(ScheduleAndSignedCard scheduleAndSignedCard) {

                        if (scheduleAndSignedCard != null && scheduleAndSignedCard.getRecord() != null && scheduleAndSignedCard.getRecord().size() > 0) {
                            List<ScheduleAndSignedCard.RecordBean> recordsTemp = scheduleAndSignedCard.getRecord();
                            updateDBAfterFetchServerRecord(recordsTemp);
                            showDB();
                        }
                        if (scheduleAndSignedCard != null && scheduleAndSignedCard.getSchedule() != null && scheduleAndSignedCard.getSchedule().size() > 0) {
                            List<ScheduleAndSignedCard.ScheduleBean> schedules = scheduleAndSignedCard.getSchedule();
                            if (schedules != null && schedules.size() > 0) {
                                String text = "";
                                for (ScheduleAndSignedCard.ScheduleBean scheduleBean : schedules) {
                                    text += (scheduleBean.getType() + " " + TimeUtil.get(scheduleBean.getStart_time(), "HH:mm") + "-" + TimeUtil.get(scheduleBean.getEnd_time(), "HH:mm") + " ");
                                }
                                duty_mess.setText(text);
                            } else {
                                duty_mess.setText("暂无排班信息");
                            }
                        } else {
                            duty_mess.setText("暂无排班信息");
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);

                    }
                });
    }

    /**
     * Sends the current fix, SSID, BSSID and the stored update stamp. A non-empty answer clears
     * the project table and stores each project with its Wi-Fi list and polygons serialized to
     * JSON for isInsideProjectLocation. It then reloads projectLocationList, saves the stamp in
     * seconds and refreshes today's records. An empty answer changes nothing, so the cached areas
     * stay.
     */
    private void postLocation() {
        long ts = SPDao.getInstance().getData(mobileNo + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", (long) 0, Long.class);
        String urlPath = HttpApiConfig.rmHost + "rm/api/app/staffs/signedDataCheck";
        HttpCall.getApiService()
                .checkLocation(urlPath, new LocationParam(ssid, bssid, mCurrentLat, mCurrentLon, ts))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<ProjectLocation>>(this) {

                    @Override
                    public void onSuccess(List<ProjectLocation> projectLocations) {
                        if (projectLocations != null && projectLocations.size() > 0) {
                            getTodayScheduleAndSignedCard(CheckInNewActivity.this);
                            SPDao.getInstance().saveData(mobileNo + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", System.currentTimeMillis() / 1000);
                            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                            ProjectLocationDao projectLocationDao = daoSession.getProjectLocationDao();
                            projectLocationDao.deleteAll();

                            for (ProjectLocation projectLocationTemp : projectLocations) {
                                Gson gson = new Gson();
                                String wifiJsonStr = gson.toJson(projectLocationTemp.getWifi());
                                projectLocationTemp.setWifiJsonStr(wifiJsonStr);
                                String mapPointsJsonStr = gson.toJson(projectLocationTemp.getMap_points());
                                projectLocationTemp.setMapPointsJsonStr(mapPointsJsonStr);
                                daoSession.getProjectLocationDao().insertOrReplace(projectLocationTemp);
                            }

                            projectLocationList.clear();
                            projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Returns true as soon as one polygon contains the current fix; the point is built with
     * longitude first and latitude second. A polygon whose test throws is skipped instead of
     * failing the whole check, and null or empty input gives false.
     */
    private boolean isCheckInLatLngOk(List<List<MapPoint>> map_points) {
        if (map_points != null) {
            int size = map_points.size();
            if (size > 0) {
                List<MapPoint> mapPointListTemp;
                for (int i = 0; i < size; i++) {
                    mapPointListTemp = map_points.get(i);
                    try {
                        if (IsCheckInOK.isPolygonContainsPoint(mapPointListTemp, new MapPoint(mCurrentLon, mCurrentLat))) {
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
        // Estimated server time is the saved server time plus the elapsed realtime since it was
        // saved. Example: 1,000,000 saved at elapsed 10,000 gives 1,060,000 at elapsed 70,000; a
        // clock reading 1,400,000 is 340,000 off, over the 300,000 ms limit, so getServerTime
        // runs. With nothing saved the estimate is bare elapsed realtime, so a fetch follows.
        long period = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", (long) 0, Long.class);
        long currentTime = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", (long) 0, Long.class) + period;
        if (Math.abs(System.currentTimeMillis() - currentTime) > 300000)
            getServerTime();
    }

    /**
     * Returns false only when the global AUTO_TIME setting reads 0. Older platforms and a missing
     * setting count as automatic. onResume uses the answer to place the map logo.
     */
    public boolean isDateTimeAuto() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AUTO_TIME) > 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * With true it shows the marker and accuracy circle for the current fix at zoom 18. With false
     * it clears the location data, drops the marker and zooms out to 12. In both cases the camera
     * animates to the current coordinates.
     */
    private void showMyLocation(boolean showMyLocation) {
        float zoomScale = 18;
        locData = new MyLocationData.Builder()
                .accuracy(mRadius)
                .direction(0)
                .latitude(mCurrentLat)
                .longitude(mCurrentLon).build();
        if (!showMyLocation) {
            locData = null;
            zoomScale = 12;

            mBaiduMap.setMyLocationConfiguration(
                    new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                            false, null, accuracyCircleFillColor, accuracyCircleStrokeColor));
        } else {
            mBaiduMap.setMyLocationConfiguration(
                    new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                            false, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor));
        }
        mBaiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(mCurrentLat,
                mCurrentLon);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(zoomScale);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.location_menu, menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view must follow the activity lifecycle, together with onResume and onDestroy.
        mMapView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen checks the clock and the phone-state permission again.
        checkTime();
        checkReadPhoneStatusPermission();
    }

    /**
     * Tries to set automatic time zone to 1; any exception is swallowed, so resuming goes on.
     */
    private void timeResume() {
        try {
            Settings.System.putInt(CheckInNewActivity.this.getContentResolver(), Settings.Secure.AUTO_TIME_ZONE, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Time the guarded part of onResume last ran, used for the 2000 ms gap.
     */
    private long resumeTime = 0;

    /**
     * The map view resumes every time. The rest runs at most once per 2000 ms, because permission
     * dialogs fire onResume again. That part retries uploads, runs the airplane, network and
     * permission checks, redraws the timeline, places the logo by auto-time state, and fetches
     * binding info again unless it is loaded, bound, matching this phone and not random.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        //申请权限时会再次回调onResume，2秒内不重复执行
        if (System.currentTimeMillis() - resumeTime >= 2000) {
            LogUtil.d(TAG, "resumeTime:" + resumeTime);
            resumeTime = System.currentTimeMillis();


            uploadLocalImage2QiNiu();


            requestNeededPermission();

            timeResume();
            showDB();
            if (isDateTimeAuto()) {
                mMapView.setLogoPosition(LogoPosition.logoPostionleftTop);
            } else {
                mMapView.setLogoPosition(LogoPosition.logoPostionRightTop);
            }
            if (bindPhoneMsg == null || !bindPhoneMsg.getBindStatus() || !bindPhoneMsg.getMatchCurrent() || bindPhoneMsg.getIsRandom()) {
                getBindPhoneMsg(isInterPhone);  //获取手机绑定信息
            }


        } else {
            LogUtil.d(TAG, "resumeTime2:" + resumeTime);
        }

    }

    /**
     * Tears down what was set up: the receiver from onCreate, the location listener and client,
     * the location layer and map view, then the slow-location timer. mMapView is set to null, so a
     * late fix returns early in onReceiveLocation.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(netChangeBroadReceiver);
        // 退出时销毁定位
        if (mLocClient != null && myListener != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }

        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;

        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private void checkTimeThenGoCheckIn() {
        // With a saved boot time the check-in is stamped with estimated server time. When the
        // device clock is more than 300000 ms off, a fresh server time is requested and a dialog
        // lets the user open settings or continue, and the logo moves to the right top. Without a
        // saved pair the device clock is used.
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", (long) 0, Long.class) > 0) {
            long period = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", (long) 0, Long.class);
            long currentTime = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", (long) 0, Long.class)
                    + period;
            if (Math.abs(System.currentTimeMillis() - currentTime) > 300000) {
                getServerTime();
                String time_tips = getResources().getString(R.string.check_in_time_error) + TimeUtil.get(currentTime / 1000, "HH:mm:ss");
                new AlertDialog.Builder(this)
                        .setTitle("手机时间异常")
                        .setMessage(time_tips)
                        .setNegativeButton("去设置", (dialogInterface, i) -> {
                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        })
                        .setPositiveButton("继续打卡", (dialog, which) -> {
                            goCheckIn(true);
                        })
                        .show();
                mMapView.setLogoPosition(LogoPosition.logoPostionRightTop);
            } else {
                goCheckIn(true);
            }
        } else {
            goCheckIn(false);
        }
    }

    /**
     * Non-cancelable notice for a repeat within two minutes; haveCache shows an extra line when
     * rows are still waiting to upload.
     */
    private void showTooOftenCheckIn(boolean haveCache) {
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.check_in_too_often, null);
        TextView tips = (TextView) dialogView.findViewById(R.id.tips);
        TextView haveCacheTips = (TextView) dialogView.findViewById(R.id.have_cache_tips);
        if (haveCache) {
            haveCacheTips.setVisibility(View.VISIBLE);
            tips.setText("你已经打卡成功！");
        } else {
            tips.setText("你已打卡成功！2分钟内无需重复打卡");
            haveCacheTips.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("提示")
                .setView(dialogView)
                .setPositiveButton(R.string.btn_ok_me, null);
        AlertDialog dlg = builder.create();
        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT);
    }

    /**
     * Shows the record's time as HH:mm:ss by parsing it back with TIME_PATTERN, so the record must
     * already carry its time, as goCheckIn sets it first.
     */
    private void showSuccessCheckIn() {
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.check_in_suc, null);
        TextView timeTv = (TextView) dialogView.findViewById(R.id.timeTv);
        timeTv.setText(TimeUtil.get(TimeUtil.get(checkInRecord.getTime(), TIME_PATTERN), "HH:mm:ss"));

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(dialogView)
                .setPositiveButton(R.string.btn_ok_me, null);
        AlertDialog dlg = builder.create();
        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT);
    }

    /**
     * Stamps time and mobile, then branches on the last area test. Inside, a check-in within
     * 120000 ms of the last success shows the too-often dialog; otherwise the record is saved as
     * local cache and the success time stored, then the timeline and success dialog are shown and
     * uploading starts. Outside, the record is saved as local cache before any dialog.
     */
    private void goCheckIn(boolean isResetTimeOK) {
        if (isResetTimeOK) {
            long period = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", (long) 0, Long.class);
            long currentTime = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", (long) 0, Long.class)
                    + period;
            checkInRecord.setTime(TimeUtil.get(currentTime / 1000, TIME_PATTERN));
            checkInRecord.setSendTime(TimeUtil.get(currentTime / 1000, TIME_PATTERN));
        } else {
            checkInRecord.setTime(TimeUtil.getStringDate(TIME_PATTERN));
            checkInRecord.setSendTime(TimeUtil.getStringDate(TIME_PATTERN));
        }
        checkInRecord.setMobile(mobileNo);
        CheckInRecord4 checkInRecordTemp;
        if (canCheckIn) {
            // Example: last success at elapsed 500,000 and now 560,000 gives 60,000 < 120,000, so
            // the dialog shows and nothing is saved.
            if ((SystemClock.elapsedRealtime() -
                    SPDao.getInstance().getData("KEY_LAST_CHECK_IN_OK_TIME",
                            (long) 0, Long.class)) < 2 * 60 * 1000) {
                List<CheckInRecord4> checkInRecordsTemp = new ArrayList<>();
                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                checkInRecordsTemp.addAll(
                        daoSession.getCheckInRecord4Dao()
                                .queryBuilder()
                                .where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                                .list());
                if (null != checkInRecordsTemp && checkInRecordsTemp.size() > 0) {
                    showTooOftenCheckIn(true);
                    return;
                } else {
                    showTooOftenCheckIn(false);
                    return;
                }
            } else {
                // checkInRecordTemp is the same object as checkInRecord, so the cache flag is also
                // set on the field.
                checkInRecordTemp = checkInRecord;
                checkInRecordTemp.setIsLocalCache(true);
                AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().saveInTx(checkInRecordTemp);

                // Stored as elapsed realtime, which is why onCreate resets it after a reboot.
                SPDao.getInstance().saveData("KEY_LAST_CHECK_IN_OK_TIME", SystemClock.elapsedRealtime());

                showDB();
                showSuccessCheckIn();
                uploadLocalImage2QiNiu();
            }
        } else {
            checkInRecordTemp = checkInRecord;
            checkInRecordTemp.setIsLocalCache(true);
            AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().saveInTx(checkInRecordTemp);
            showDB();
            // A latitude of 0 or Double.MIN_VALUE means the record has no fix, so photo check-in
            // is offered; otherwise the confirm button uploads and asks the server for areas
            // again.
            if (checkInRecordTemp.getLatitude() == Double.MIN_VALUE || checkInRecordTemp.getLatitude() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.photo_check_in_title);
                builder.setMessage(R.string.photo_check_in_msg);
                builder.setCancelable(false);
                builder.setNegativeButton("取消", (dialog1, which) -> {
                });
                builder.setPositiveButton(R.string.photo_check_in_title, (dialog1, which) -> {
                    goPhotoCheckIn(true);
                });
                AlertDialog dlg = builder.create();
                dlg.show();
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.warn_title_hint)
                        .setMessage(R.string.cannot_check_in_msg)
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_confirm, (dialog1, which) -> {
                            uploadLocalImage2QiNiu();
                            postLocation();
                        }).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accuracy_tips:
                String title = "信号弱";
                String message = "定位信号较弱，将影响手机定位！\n建议在室外空旷区域重试！";
                // A radius of 500 or more switches the dialog to the no-signal wording; below that
                // it uses the weak-signal text.
                if (mRadius >= 500) {
                    title = "无信号";
                    message = "无定位信号，将影响手机定位！\n建议在室外空旷区域重试!";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("知道了", null);
                AlertDialog dlg = builder.create();
                dlg.show();
                dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
                break;
            case R.id.checkin_tips:
                // The binding screen opens only for binding errors whose type is neither 4 nor 5.
                if (checkIn_tips_status == bindPhoneError) {
                    if (takeImageType != 4 && takeImageType != 5){
                        Intent intent = new Intent(this, BindPhoneActivity.class);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.feedback_btn:
                Intent intent = new Intent(this, CheckInProblemActivity.class);
                startActivity(intent);
                break;
            // Puts the screen back into its pre-fix state, hides the marker and restarts the
            // client and slow timer. Because isFirstLoc is true again, an out-of-area result asks
            // the server for areas.
            case R.id.location_btn:
                isFirstLoc = true;
                requestLocButton.setText("定位中...");
                progressBar.setVisibility(View.VISIBLE);
                checkInBtn.setBackgroundResource(R.drawable.shape_dot_gray);
                checkInTips.setText("定位中...不能打卡！");
                checkInTipsIcon.setBackgroundResource(R.drawable.warn_red);
                checkInTipsExtra.setText("");
                checkInStatus.setText("打卡");
                showMyLocation(false);
                mLocClient.restart();
                countTimeReduce();
                break;
            default:
                break;
        }
    }


    /**
     * Guard for the one-time bind dialog within this instance, next to the per-mobile preference
     * flag.
     */
    boolean hasShowFirstTips = false;

    /**
     * Ignored while binding info is missing, and only a toast until the first fix is evaluated. A
     * camera or binding-error state goes to photo check-in, marked out-of-area when the last test
     * failed. A random selection in the binding record asks for a photo first. Otherwise GPS is
     * checked and the time-calibrated check-in runs.
     */
    private void onCheckInBtnClick() {
        if (null != bindPhoneMsg) {
            if (isFirstLoc) {
                ToastUtil.toastFail(getApplicationContext(), "定位中");
            } else if (checkIn_tips_status == checkInByCamera || checkIn_tips_status == bindPhoneError) {
                goPhotoCheckIn(!canCheckIn);

            } else if (null != bindPhoneMsg && bindPhoneMsg.getIsRandom()) {
                takeImageType = 6;
                showRandomToTakePhoto();
            } else {
                // checkLocationService may only show a dialog; the check-in below still runs with
                // the current record.
                checkLocationService();
                checkTimeThenGoCheckIn();
            }
        }

    }

    /**
     * Asks for a photo check-in; confirming passes the last area result as the out-of-area flag.
     */
    private void showRandomToTakePhoto() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this)
                .setTitle(R.string.take_photo_to_check_in)
                .setMessage(R.string.take_photo_to_check_in_msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("拍照打卡", (dialog1, which) -> {
                    goPhotoCheckIn(!canCheckIn);
                });

        AlertDialog dlg1 = builder1.create();
        dlg1.show();
        dlg1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
        dlg1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.blue));
    }

    /**
     * Uses the same two-minute guard as goCheckIn, then opens the photo screen with the
     * out-of-area flag and the request code.
     */
    private void goPhotoCheckIn(boolean isOutAreaCheckIn) {
        if ((SystemClock.elapsedRealtime() -
                SPDao.getInstance().getData("KEY_LAST_CHECK_IN_OK_TIME",
                        (long) 0, Long.class)) < 2 * 60 * 1000) {
            List<CheckInRecord4> checkInRecordsTemp = new ArrayList<>();
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
            checkInRecordsTemp.addAll(
                    daoSession.getCheckInRecord4Dao()
                            .queryBuilder()
                            .where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true))
                            .list());
            if (null != checkInRecordsTemp && checkInRecordsTemp.size() > 0) {
                showTooOftenCheckIn(true);
            } else {
                showTooOftenCheckIn(false);
            }
        } else {
            Intent intent = new Intent(this, PhotoCheckInActivity.class);
            intent.putExtra("isOutAreaCheckIn", isOutAreaCheckIn);
            startActivityForResult(intent, PHOTE_CHECKIN_RESQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed photo check-ins do nothing; success opens a tips screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTE_CHECKIN_RESQUEST_CODE: {
                    Intent intent = new Intent(mContext, TipsActivity.class);
                    intent.putExtra("tips_title_key", "打卡成功");
                    intent.putExtra("tips_msg_key", "待HR审核通过之后即可生效，无需重复打卡");
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    private void viewsInit() {

        locationSlowTips = (TextView) findViewById(R.id.location_slow_tips);

        accuracyTips = (TextView) findViewById(R.id.accuracy_tips);
        locationSlowTips = (TextView) findViewById(R.id.location_slow_tips);

        // The signal icon is drawn at 40 by 40 to the left of the accuracy text.
        Drawable drawable1 = getResources().getDrawable(R.drawable.signal);
        drawable1.setBounds(0, 0, 40, 40);
        accuracyTips.setCompoundDrawables(drawable1, null, null, null);
        accuracyTips.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.location_progress);
        requestLocButton = (TextView) findViewById(R.id.location_btn);
        feedBackBtn = (TextView) findViewById(R.id.feedback_btn);
        checkInBtn = (RelativeLayout) findViewById(R.id.checkin_btn_layout);
        checkInStatus = (TextView) findViewById(R.id.can_checkin_status);
        checkInTips = (TextView) findViewById(R.id.checkin_tips);
        checkInTipsExtra = (TextView) findViewById(R.id.checkin_tips_extra);
        todayText = (TextView) findViewById(R.id.today);
        todayText.setText(TimeUtil.getStringDate("yyyy-MM-dd EEEE"));
        checkInTipsIcon = (ImageView) findViewById(R.id.checkin_tips_icon);
        duty_mess = (TextView) findViewById(R.id.duty_mess);
        mRecycler = (RecyclerView) findViewById(R.id.time_line_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter holds recordsList itself, which showDB refills in place.
        timeLineAdapter = new CheckInTimeLineAdapter(this, recordsList);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(timeLineAdapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        getSupportActionBar().setTitle("打卡");


        requestLocButton.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
        checkInTips.setOnClickListener(this);

        // throttleFirst lets only the first tap in each one-second window reach onCheckInBtnClick.
        RxView.clicks(checkInBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            onCheckInBtnClick();
        });
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.setLogoPosition(LogoPosition.logoPostionleftTop);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 手势设置：允许缩放，禁止拖拽
        mUiSettings = mBaiduMap.getUiSettings();
        // Zooming is allowed and dragging is not, so the map stays centred on the fix.
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setScrollGesturesEnabled(false);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // GPS on, high-accuracy mode, full address and a 3000 ms scan span, so fixes keep arriving
        // and each one re-runs the area test.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setAddrType("all");
        option.setScanSpan(3000);
        option.disableCache(false);
        mLocClient.setLocOption(option);


        //获得一个图标作为myLocation的代表。
        markerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_locate_new);


        // Marker from the background image, used until the avatar load below finishes.
        mCurrentMarker = BitmapDescriptorFactory.fromBitmap(markerBackground);
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, mCurrentMarker,
                accuracyCircleFillColor, accuracyCircleStrokeColor));


        String imgURL = null;
        if (dao.getStaffMe() != null) {
            imgURL = dao.getStaffMe().getAvatarUrl();
        }
        // The URL may be null when no staff record is stored. A non-null image reapplies the
        // marker configuration.
        ImageLoader.getInstance().loadImage(imgURL, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {

                    markerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_locate_new);
                    mCurrentMarker = BitmapDescriptorFactory.fromBitmap(markerBackground);
                    mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                            MyLocationConfiguration.LocationMode.NORMAL, false, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor));
                }
            }
        });

        // Tapping the shift line opens the schedule web page.
        findViewById(R.id.duty_mess_layout).setOnClickListener(view -> {
            gotoWebWithoutBar(HttpApiConfig.rmHost + "rm/home-app/employee-schedule");
        });
    }

    /**
     * The see_more item opens the attendance web page; every click is reported as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = menuItem -> {
        switch (menuItem.getItemId()) {
            case R.id.see_more:
                gotoWebWithoutBar(HttpApiConfig.rmHost + "rm/home-app/employee-attendance");
                break;
        }
        return true;
    };

    /**
     * Saves elapsed realtime and the server's seconds converted to milliseconds as one pair.
     * checkTime, checkTimeThenGoCheckIn and goCheckIn derive estimated server time from it.
     * Failures are ignored, so any older pair stays.
     */
    private void getServerTime() {
        HttpCall.getApiService()
                .getServerTime()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<getServerTimeResult>(null) {

                    @Override
                    public void onSuccess(getServerTimeResult serverTime) {
                        // 记录开机时长与服务器时间，用于校准本地时间
                        SPDao.getInstance().saveData("KEY_SOME_BOOTED_TIME", SystemClock.elapsedRealtime());
                        SPDao.getInstance().saveData("KEY_SOME_SERVER_TIME", serverTime.getTs() * 1000L);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
    }

    /**
     * 将头像缩放后叠加到定位标记背景图上
     */
    public Bitmap combineBitmap(Bitmap foreground) {
        // Draws the foreground scaled to a square of background width minus 10 at offset 5,5 over
        // the marker background. Example: a 100x120 background gets a 90x90 image at (5,5). A null
        // foreground returns the background itself.
        final int margin = 5;
        Bitmap newBitmap, bg, front;
        if (markerBackground == null) {
            markerBackground = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bg_locate);
        }
        bg = markerBackground;
        if (foreground == null) {
            newBitmap = bg;
        } else {
            int bgWidth = bg.getWidth();
            int bgHeight = bg.getHeight();
            int frontWidth = bgWidth - 10;
            int frontHeight = bgWidth - 10;
            front = Bitmap.createScaledBitmap(foreground, frontWidth, frontHeight, false);
            newBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bg, 0, 0, null);
            canvas.drawBitmap(front, margin, margin, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return newBitmap;
    }


    /**
     * Connected on either mobile or Wi-Fi counts as online.
     */
    private boolean isNetConnected() {
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected());
    }

    /**
     * Sets the photo look for binding problems and colours the last occurrence of spanText in the
     * tip #4DB87F. Example: tip "abc xyz" with span "xyz" colours characters 4 to 7. If the span
     * is not found the plain tip stays. It does not change checkIn_tips_status; callers set it.
     */
    private void showTipsToBindPhone(int tipsStr, int spanTextStr) {

        String tips = getString(tipsStr);
        String spanText = getString(spanTextStr);
        checkInBtn.setBackgroundResource(R.drawable.shape_dot_yellow);
        checkInTipsIcon.setBackgroundResource(R.drawable.warn_red);
        checkInTipsExtra.setVisibility(View.INVISIBLE);
        checkInStatus.setText("拍照打卡");
        checkInTips.setText(tips);
        int startSpan = tips.lastIndexOf(spanText);
        if (-1 != startSpan) {
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(tips);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#4DB87F"));
            ssbuilder.setSpan(yellowSpan, startSpan, startSpan + spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            checkInTips.setText(ssbuilder);
        }
    }

    /**
     * Sets the photo look with a visible extra line and switches checkIn_tips_status to
     * checkInByCamera, so the next tap goes to photo check-in.
     */
    private void tipsToTakePhoto(int tipsStr, int tipsExtraStr) {
        String tips = getString(tipsStr);
        String tipsExtra = getString(tipsExtraStr);
        checkInBtn.setBackgroundResource(R.drawable.shape_dot_yellow);
        checkInTipsIcon.setBackgroundResource(R.drawable.warn_red);
        checkIn_tips_status = checkInByCamera;
        checkInStatus.setText("拍照打卡");
        checkInTips.setText(tips);
        checkInTipsExtra.setVisibility(View.VISIBLE);
        checkInTipsExtra.setText(tipsExtra);
    }

    private void noNetConnectedTips() {
    }

    /**
     * Airplane mode blocks the screen with a dialog that either exits or opens its settings.
     * Otherwise a missing network shows the photo tips, and location permission is requested on
     * Android 6 and later before the location service check.
     */
    private void requestNeededPermission() {
        if (getAirplaneMode(this)) {
            new android.app.AlertDialog.Builder(this)
                    .setTitle("请关闭飞行模式")
                    .setMessage("无法在飞行模式下打卡，请关闭飞行模式")
                    .setNegativeButton("退出", (dialog1, which) -> finish())
                    .setPositiveButton("去设置", (dialog1, which) -> {
                        // 跳转到设置界面
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        startActivity(intent);
                    })
                    .setCancelable(false)
                    .show();
        } else {
            if (!isNetConnected()) {
                tipsToTakePhoto(R.string.check_in_tips_error, R.string.check_in_tips_extra_error);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Android 6及以上需要动态申请定位权限
                checkLocationStatePermissionNEW();
            } else {
                checkLocationService();
            }
        }
    }

    /**
     * Reads AIRPLANE_MODE_ON with a default of 0, so a missing setting means off.
     */
    public boolean getAirplaneMode(Context context) {
        int isAirplaneMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        return isAirplaneMode == 1;
    }

    /**
     * Non-cancelable. Exit closes the screen; the other button opens location settings and falls
     * back to general settings when that page is not available.
     */
    private void showNeedLocationService() {
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.check_in_need_location_service, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("请开启定位服务")
                .setView(dialogView)
                .setNegativeButton("退出", (dialog, which) -> {
                    finish();
                })
                .setPositiveButton(R.string.GPS_off_set_btn_txt, (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 无定位设置页时打开系统设置
                        intent.setAction(Settings.ACTION_SETTINGS);
                        try {
                            startActivity(intent);
                        } catch (Exception e1) {
                            Log.w(TAG, e1.toString());
                        }
                    }
                });
        AlertDialog dlg = builder.create();
        dlg.show();
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT);

        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.blue));
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(15);
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.DEFAULT);
    }


    /**
     * Only the GPS provider counts, so network-only location is treated as off. When it is on, the
     * client restarts and the slow-location timer starts.
     */
    public void checkLocationService() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showNeedLocationService();
        } else {
            if (mLocClient != null) {
                mLocClient.restart();//定位图标开始定位
                countTimeReduce();
            }
        }

    }

    /**
     * Uses a plain Retrofit call, not bound to the lifecycle, so isFinishing guards the dialog.
     * The dialog opens only when the count of unconfirmed days is above zero.
     */
    private void confirmCheckInStatus() {
        String urlPath = HttpApiConfig.rmHost + "rm/api/app/my-attendance-list-unConfirm";
        Call<ConfirmCheckinBean> news = HttpCall.getApiService().getConfirmCheckInStatus(urlPath);
        news.enqueue(new retrofit2.Callback<ConfirmCheckinBean>() {
            @Override
            public void onResponse(Call<ConfirmCheckinBean> call, Response<ConfirmCheckinBean> response) {
                ConfirmCheckinBean confirmCheckinBean = response.body();
                if (confirmCheckinBean != null && confirmCheckinBean.getData() > 0 && !isFinishing()) {
                    new AlertDialog.Builder(CheckInNewActivity.this)
                            .setTitle("考勤确认提醒")
                            .setMessage("你已有" + response.body().getData() + "天考勤结果未确认，请及时确认")
                            .setPositiveButton("去确认", (dialogInterface, i) -> {
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("url", HttpApiConfig.rmHost + "rm/home-app/employee-confirm-attendance");
                                intent.putExtra("titleVisible", true);
                                startActivity(intent);
                            })
                            .setNegativeButton("继续打卡", null)
                            .setCancelable(false)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ConfirmCheckinBean> call, Throwable t) {
            }
        });
    }


    // 6 秒内未定位成功则显示定位慢的提示
    private void countTimeReduce() {
        // intervalRange(0, 6, 0, 1 s) ticks from 0 to 5 seconds and completes after the last tick,
        // about five seconds after start; the slow tip then shows unless a fix disposed the timer
        // first.
        mDisposable = Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                })
                .doOnComplete(() -> {
                    locationSlowTips.setVisibility(View.VISIBLE);
                })
                .subscribe();
    }

    /**
     * With storage permission binding info is fetched again at once; otherwise the request
     * continues in onPermissionsGranted or onPermissionsDenied.
     */
    private void checkStoragePermission() {
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            getBindPhoneMsg(isInterPhone);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission_content_tips), RC_STROAGE, perms);
        }
    }

    private void checkLocationStatePermissionNEW() {
        // With permission the GPS service and phone-state permission are checked; after a grant
        // onPermissionsGranted only checks the service.
        String[] perms = {"android.permission.ACCESS_FINE_LOCATION"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            checkLocationService();
            checkReadPhoneStatusPermission();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_permission_content_tips), RC_LOCATION, perms);
        }
    }

    private void checkReadPhoneStatusPermission() {
        // Requests phone-state permission when missing; no grant or denial branch handles its
        // code.
        String[] perms = {"android.permission.READ_PHONE_STATE"};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_message), RC_READ_PHONE_STATUS, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into the granted or denied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_LOCATION:
                checkLocationService();
                break;
            case RC_STROAGE:
                getBindPhoneMsg(isInterPhone);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_LOCATION:
                // A permanent location denial offers the app settings page or exit; any other
                // denial closes the screen at once.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.location_permission_title_tips);
                    builder.setMessage(R.string.location_permission_content_tips);
                    builder.setCancelable(false);
                    builder.setNegativeButton("退出", (dialog, which) -> finish());
                    builder.setPositiveButton(R.string.GPS_off_set_btn_txt, (dialog, which) -> {
                        // 跳转到应用详情页手动开启权限
                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName()));
                        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myAppSettings);
                    });
                    AlertDialog dlg = builder.create();
                    dlg.show();
                    dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                    break;
                }
                finish();
                break;
            // A storage denial always shows the settings-or-exit dialog.
            case RC_STROAGE: {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(R.string.storage_permission_content_tips);
                builder1.setCancelable(false);
                builder1.setNegativeButton("退出", (dialog, which) -> finish());
                builder1.setPositiveButton(R.string.GPS_off_set_btn_txt, (dialog, which) -> {
                    Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
                    myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myAppSettings);
                });
                AlertDialog dlg1 = builder1.create();
                dlg1.show();
                dlg1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private NetChangeBroadReceiver netChangeBroadReceiver;

    /**
     * 监听网络变化
     */
    private class NetChangeBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // Only the first available mobile or Wi-Fi event acts; later events while available
            // are ignored until an unavailable event clears the latch. The first qualifying event
            // after registration starts no upload.
            if (!isNetStatueUpdated && (networkInfo != null && networkInfo.isAvailable())) {
                //网络重新连接时上传本地缓存的打卡记录
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_WIFI:
                        isNetStatueUpdated = true;
                        if (!isFirstConnect) {
                            uploadLocalImage2QiNiu();
                        }
                        isFirstConnect = false;
                        break;
                    default:
                        break;
                }
            } else
                isNetStatueUpdated = false;
        }
    }
}
