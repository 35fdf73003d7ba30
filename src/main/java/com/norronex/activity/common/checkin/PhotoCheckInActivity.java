/*
 * Runs a photo check-in screen. The user takes or attaches photos that are stamped with the time,
 * the staff name, the address and an encrypted QR payload, and the result is saved as a local
 * check-in record. onCreate reads the current Wi-Fi, loads project areas and bind info from the
 * database, and starts location updates. Each location callback refreshes the coordinates, the
 * address, whether the device is inside a project and the QR watermark. PhotoOperator opens either
 * the face match or the plain camera, and onActivityResult gathers the returned image paths into
 * photoPaths. The right button builds the record from this shared state in savePhotoCheckInData,
 * then finishes with RESULT_OK.
 */
package com.norronex.activity.common.checkin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.shuto.aldemex.aurora.R;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.camerax.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.BaseAMapActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.common.camera.CipherText;
import com.norronex.activity.common.web.CameraXParam;
import com.norronex.cache.CacheConfig;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CheckInRecord4;
import com.norronex.entity.CheckInRecordCopyUtils;
import com.norronex.entity.CheckInRecordLocalCopy;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.MoodCheckInConfigDao;
import com.norronex.retrofit.result.BindPhoneMsg;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.service.SyncBaseImgService;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.Installation;
import com.norronex.util.LogUtil;
import com.norronex.util.MyTextUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.ntp.NtpUtils;
import com.zenglb.androidndk.WaterCameraNDKinterface;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoCheckInActivity extends BaseAMapActivity implements OnPreviewListener {

    /**
     * Request code for CameraActivity, which returns the captured image path under
     * "PHOTO_PATH_KEY".
     */
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    /**
     * Request code for the face match screen. Its result codes select the faceVerifyResult value
     * and the fallback path.
     */
    private static final int REQUEST_FACE_RESULT = 200;

    /**
     * Ordered local image paths shown in addPicLayout and stored in the saved record.
     * onRestoreInstanceState replaces this list wholesale.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private AddPicLayout addPicLayout;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.locationLogo)
    ImageView locationLogo;
    @BindView(R.id.qrCodeIv)
    ImageView qrCodeIv;
    /**
     * Address text shown in the watermark and saved as the project name. When the device is inside
     * a project, this is overwritten with that project's name.
     */
    private String photoLocation;
    @BindView(R.id.name)
    TextView name;
    @BindView(butterknife.R.id.time)
    TextView time;

    /**
     * latitude/longitude hold the values returned by gcj02tobd09, while the gd* pair below keeps
     * the callback's raw values. Polygon tests and the QR geo use the raw pair; the record stores
     * both.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private double gdLongitude = 0.0;
    private double gdLatitude = 0.0;
    /**
     * Always taken from the first project location whenever the list is non-empty, whichever
     * project matches.
     */
    private String generalField;
    /**
     * Intent extra, false by default. When true, saving skips storing the last successful check-in
     * time.
     */
    private boolean isOutAreaCheckIn = false;
    /**
     * Read once in onCreate from the active connection. bssid is compared with each project's
     * Wi-Fi list.
     */
    private String bssid;
    private String ssid;
    private List<ProjectLocation> projectLocationList = new ArrayList<>();
    private BindPhoneMsg bindPhoneMsg;
    private MoodCheckInConfig moodCheckInConfig;
    /**
     * Set from the face match result: 1 on success, -1 on cancel or face image error, 2 on
     * original photo error.
     */
    private int faceVerifyResult = 0;//0无刷脸
    /**
     * Front camera is enabled in onCreate. The same instance is passed to every CameraActivity
     * launch.
     */
    private CameraXParam cameraXParam = new CameraXParam();
    private long BTN_LImit_TIME = 2000; //2秒内短时间内限制快速点击
    /**
     * Payload that generateQrCode fills with time, reliability, staff and geo, then encrypts into
     * the QR image.
     */
    private CipherText cipherText = new CipherText();
    /**
     * Time of the last pick tap, used by onPick to debounce.
     */
    private long times;
    private String projectCode;
    private String baseImgPath;
    private ImageView testImage;
    private Textarea textarea;
    /**
     * Number of location callbacks so far. After more than three, the fix is accepted whatever its
     * value, and updates stop.
     */
    private int count;
    /**
     * Key version read alongside the watermark key and placed unencrypted beside the cipher in the
     * QR JSON.
     */
    private String version;
    @BindView(R.id.watermarkLayout)
    RelativeLayout watermarkLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.aldemex.wyguide.R.layout.act_photo_check_in);
        // Binding must happen before any @BindView field is touched, including from the location
        // callback's generateQrCode.
        ButterKnife.bind(this);
        cameraXParam.setShowFrontCamera(true);
        Toolbar toolbar = findViewById(com.aldemex.wyguide.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        isOutAreaCheckIn = getIntent().getBooleanExtra("isOutAreaCheckIn", false);
        textarea = findViewById(com.aldemex.wyguide.R.id.et_detail_desc);
        testImage = findViewById(com.aldemex.wyguide.R.id.testImage);
        addPicLayout = findViewById(com.aldemex.wyguide.R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);

        // Connection info is read only here, so ssid and bssid reflect the network at the moment
        // the screen opened.
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // WifiInfo.getSSID returns UTF-8 names wrapped in double quotes; the helper is applied
        // before storing.
        ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(wifiInfo.getSSID());
        bssid = wifiInfo.getBSSID();
        AppInstance appInstance = AppInstance.getInstance();
        DaoSession daoSession = appInstance.getDaoSession();
        // Loaded once; isInsideProjectLocation walks this list on each accepted fix.
        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
        List<BindPhoneMsg> bindPhoneMsgList = daoSession.getBindPhoneMsgDao().loadAll();
        // Only the first row is used. If the table is empty, bindPhoneMsg stays null,
        // PhotoOperator goes straight to the camera, and the bind rules are skipped on save.
        if (bindPhoneMsgList != null && bindPhoneMsgList.size() > 0) {
            bindPhoneMsg = bindPhoneMsgList.get(0);
        }

        // Without an installation UUID the method returns here: no location updates, no mood
        // config, no auto camera, and baseImgPath stays null.
        if (TextUtils.isEmpty(Installation.readUUID())) {
            ToastUtil.toastFail("获取手机唯一码失败，请打开手机存储权限");
            return;
        }
        final String username;
        // An empty username only raises a toast. Both branches read the same value, so the mood
        // config lookup below runs either way.
        if (TextUtils.isEmpty(SharedPreferenceDao.getInstance(mContext).getSafe("username"))) {//手机号为空不行打卡
            ToastUtil.toast(mContext, "手机号获取异常，请重新登录！", 0);
            username =   SharedPreferenceDao.getInstance(mContext).getSafe("username");
        } else {
            username =   SharedPreferenceDao.getInstance(mContext).getSafe("username");
        }
        // Yields the single config whose Mobile equals the username, or null. Saving checks for
        // null before using it.
        moodCheckInConfig = daoSession.getMoodCheckInConfigDao().queryBuilder().where(MoodCheckInConfigDao.Properties.Mobile.eq(username)).unique();

        // UI work triggered by a fix is posted with runOnUiThread.
        initLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                count++;
                gdLatitude = bdLocation.getLatitude();
                gdLongitude = bdLocation.getLongitude();
                // Returns {longitude, latitude}, so index 0 feeds longitude and index 1 feeds
                // latitude.
                double[] bd = CoordinateTransformUtil.gcj02tobd09(bdLocation.getLongitude(), bdLocation.getLatitude());
                longitude = bd[0];
                latitude = bd[1];

                LogUtil.d("Location", longitude + "  " + latitude);
                LogUtil.d("LocationGD", gdLongitude + "  " + gdLatitude);

                // Compares the converted pair with the fixed values. On the first callback, with
                // converted longitude 0.0065 and latitude 0.006, count is 1 and the block is
                // skipped; by the fourth callback count is 4 and the block runs anyway.
                if (count > 3 || longitude != 0.0065 || latitude != 0.006) {
                    runOnUiThread(() -> {
                        // The address replaces photoLocation even when it is empty. A leading
                        // country name is removed once before the QR is rebuilt.
                        photoLocation = bdLocation.getAddrStr();//获取详细地址信息
                        if (!TextUtils.isEmpty(photoLocation) && photoLocation.startsWith("中国")) {
                            photoLocation = photoLocation.replaceFirst("中国", "");
                            generateQrCode();
                        }
                        // Runs after the address is set, so a matching project name overrides the
                        // street address.
                        isInsideProjectLocation();
                    });
                    // Updates stop once any address has arrived, or after the fourth callback even
                    // without one.
                    if (count > 3 || !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                        destroyLocation();
                    }
                }
                // Runs on every callback, including skipped ones, so the time, name and geo in the
                // watermark keep refreshing.
                generateQrCode();
            }
        });
        // Delay before the camera opens automatically: 500 ms on API 20 and above, 1000 ms below.
        int delayMillis = 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            delayMillis = 500;
        }
        // Per-user flag key. Until it is set, the standard screen opens instead, and the user must
        // start the camera through onPick.
        boolean isShow = SPDao.getInstance().getData(
                dao.get("username") + "KEY_IS_PHOTO_STANDARD_SHOWN", false, Boolean.class);
        if (!isShow) {
            startActivity(new Intent(PhotoCheckInActivity.this, PhotoStandardActivity.class).putExtra("IS_FIRST", true));
        } else {
            // Fires once after the delay. Observable.timer emits on RxJava's computation
            // scheduler.
            Observable
                    .timer(delayMillis, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> PhotoOperator());
        }
        // Cache directory path with a trailing separator, ready for a file name to be appended.
        baseImgPath = getCacheDir().getAbsoluteFile()+File.separator;

    }

    /**
     * Broadcasts a media scan so gallery apps index the newly written image.
     */
    private void scanPhoto(Context context, String fileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(fileName))); //传入图片路径
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Renders an unattached or re-measured view off-screen. Width is forced to the screen width
     * (EXACTLY) and height may grow up to the screen height (AT_MOST). With a 1080 px wide screen
     * and content needing 600 px, the result is a 1080x600 bitmap.
     */
    public Bitmap getBitmapFromView(View view) {
        int w = ScreenUtils.INSTANCE.getAppScreenWidth(this);
        int h = ScreenUtils.INSTANCE.getAppScreenHeight(this);
        int widthMS = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightMS = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST);
        view.measure(widthMS, heightMS);

        // 按测量结果布局，使view拥有宽高
        int widthAfter = view.getMeasuredWidth();
        int heightAfter = view.getMeasuredHeight();
        // Layout at the origin makes getWidth/getHeight equal the measured size used for the
        // bitmap.
        view.layout(0, 0, widthAfter, heightAfter);
        //创建bitmap并绘制
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        canvas.setBitmap(bitmap);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    /**
     * Chooses a time source and refreshes the watermark views and the QR. Called from location
     * callbacks and after a successful face match.
     */
    private void generateQrCode() {
        long realTime;
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long booted_time = SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
            long server_time = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
            long offsetTime = (elapsedRealtime - booted_time);
            // Derived server time is the stored server time plus elapsed time since it was stored.
            // Stored at elapsed 50,000 ms and read at 110,000 ms, that is server_time + 60,000 ms,
            // and it is unaffected by edits to the device clock.
            realTime = server_time + offsetTime;
            // Reliability is 2 when the device clock is within 5 minutes (300,000 ms) of the
            // derived time. Otherwise it is 1 and an NTP resync is requested.
            if (Math.abs(System.currentTimeMillis() - realTime) > 5 * 60 * 1000) {
                NtpUtils.initTimeDif2();
                NtpUtils.reportNTPTime();
                cipherText.setOriginal_time_reliability(1);
            } else {
                cipherText.setOriginal_time_reliability(2);
            }
            // The cipher carries seconds, while the displayed time uses the millisecond value.
            cipherText.setOriginal_time(realTime / 1000);
            time.setText(TimeUtil.getChinaTimeStrByFormat(realTime, "HH:mm"));
            date.setText(TimeUtil.getChinaTimeStrByFormat(realTime, "yyyy-MM-dd E"));//xxxx-xx-xx 星期
        } else {
            NtpUtils.reportNTPTime();
            time.setText(TimeUtil.get(new Date(), "HH:mm"));
            date.setText(TimeUtil.get(new Date(), "yyyy-MM-dd E"));//xxxx-xx-xx 星期
            cipherText.setOriginal_time(System.currentTimeMillis() / 1000);
            cipherText.setOriginal_time_reliability(0);
        }
        MeResult staffMeResult = dao.getStaffMe();
        // Without staff info the name view is hidden and staff_id stays as previously set. The
        // cipher name below then takes whatever text the hidden view still holds.
        if (staffMeResult != null) {
            name.setVisibility(View.VISIBLE);
            name.setText(staffMeResult.getFullname());
            cipherText.setStaff_id(staffMeResult.getId());
        } else {
            name.setVisibility(View.GONE);
        }
        cipherText.setName(name.getText().toString());
        // Uses the raw callback coordinates. The address may still be null before the first
        // accepted fix.
        cipherText.setGeo(new CipherText.GeoBean(gdLatitude, gdLongitude, photoLocation));
        String key = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String.class);
        version = SPDao.getInstance().getData("KEY_WATER_MARK_KEY_VERSION", "", String.class);

        // The cipherText JSON is encrypted natively with the stored key, then paired with the key
        // version in WaterData.
        WaterData waterData = new WaterData(version, WaterCameraNDKinterface.getAESEncryptWithKey(new Gson().toJson(cipherText), key));

        // Colors and icon are reset on every call, so an earlier failure state clears once an
        // address arrives.
        location.setTextColor(Color.WHITE);
        locationLogo.setImageResource(com.aldemex.wyguide.R.drawable.location_default_water_camera);
        if (TextUtils.isEmpty(photoLocation)) {
            // With no address, the red failure text appears only when a coordinate equals the
            // fixed value. Otherwise the location text keeps its previous content.
            if (longitude == 0.0065 || latitude == 0.006) {
                location.setTextColor(Color.RED);
                location.setText("定位获取失败");
                locationLogo.setImageResource(com.aldemex.wyguide.R.drawable.location_error_water_camera);
            }
        } else {
            location.setText(photoLocation);
        }
        // The QR encodes the WaterData JSON at 100 dp converted to pixels.
        Bitmap twoDCode = BitMapUtil.create2DCode(new Gson().toJson(waterData), DensityUtil.dip2px(getApplicationContext(), 100));
        qrCodeIv.setImageBitmap(twoDCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_WATER_IMAGE:
                // A cancelled camera leaves the list untouched. Otherwise one path is appended and
                // the whole list is pushed back to the view.
                if (resultCode != RESULT_OK) {
                    return;
                }
                String cachePath = data.getStringExtra("PHOTO_PATH_KEY");
                photoPaths.add(cachePath);
                addPicLayout.setPaths(photoPaths);
                break;
            case REQUEST_FACE_RESULT:
                if (resultCode == RESULT_OK) {
                    // An OK result with FACE_MATCH true returns here, leaving faceVerifyResult and
                    // the photo list unchanged.
                    if (data.getBooleanExtra("FACE_MATCH", false)) {
                        return;
                    }
                    String faceResultImage = data.getStringExtra("FACE_RESULT_IMAGE");
                    //识别成功
                    faceVerifyResult = 1;
                    Toasty.normal(mContext, "识别成功").show();
                    // Refreshing first means the watermark captured below shows current time and
                    // data.
                    generateQrCode();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    String timeStr = sdf.format(new Date());
                    Installation.createDirs(CacheConfig.CACHE_WATER_IMAGE);
                    // File names follow the pattern yyyyMMdd_HHmmss_face.jpg in the water image
                    // cache directory, created just above.
                    String genericImagePath = CacheConfig.CACHE_WATER_IMAGE + timeStr + "_face.jpg";
                    // The watermark is drawn to a bitmap before the chain switches threads, so the
                    // background step only merges finished bitmaps.
                    Bitmap watermarkBitmap = getBitmapFromView(watermarkLayout);
                    // The face image is loaded, the watermark attached at its bottom and the
                    // result saved on a background scheduler. Then, on the main thread, the path
                    // is added and scanned.
                    Observable.just("")
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .map(o -> {
                                Bitmap genericBitmap = BitMapUtil.toConformBitmapBottom(BitMapUtil.getBitmap(faceResultImage), watermarkBitmap);
                                BitMapUtil.saveBmpToSD(genericBitmap, genericImagePath);
                                return o;
                            }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                photoPaths.add(genericImagePath);
                                addPicLayout.setPaths(photoPaths);
                                scanPhoto(PhotoCheckInActivity.this, genericImagePath);
                            });

                } else if (resultCode == RESULT_CANCELED) {
                    //失败兜底
                    faceVerifyResult = -1;
                    startService(new Intent(this, SyncBaseImgService.class));
                } else if (resultCode == -100) {
                    //刷脸图片异常兜底
                    faceVerifyResult = -1;
                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE, cameraXParam);
                    startService(new Intent(this, SyncBaseImgService.class));
                } else if (resultCode == RESULT_FIRST_USER) {
                    //原图照片异常
                    LogUtil.e("wft RESULT_FIRST_USER faceVerifyResult = 2 ");
                    // On an original photo error the result is recorded as 2 and the plain camera
                    // opens, without the sync service.
                    faceVerifyResult = 2;
                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE, cameraXParam);
                }

                LogUtil.e("wft resultCode " + resultCode);
                break;
            case PREVIEW_PHOTO_REQUEST_CODE:
                // The preview screen owns the final selection. The list is cleared, then refilled
                // with SELECTED_PHOTOS; a null intent empties it. Deleting one of three photos in
                // preview leaves two.
                photoPaths.clear();
                if (data == null) {
                    addPicLayout.setPaths(photoPaths);
                } else {
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(paths);
                    addPicLayout.setPaths(photoPaths);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the photo paths across process death or recreation; onRestoreInstanceState reads
        // the same key back.
        outState.putStringArrayList("picPathCacheList", photoPaths);
        super.onSaveInstanceState(outState);
    }

    /**
     * 恢复照片路径列表
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        photoPaths = savedInstanceState.getStringArrayList("picPathCacheList");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * isPhoneTime is true when no server time pair is stored, and then the inspection time is left
     * empty. Otherwise bootedTime carries the derived time in seconds from onRightBtnClick,
     * formatted by TimeUtil.get.
     */
    private void savePhotoCheckInData(boolean isPhoneTime, long bootedTime) {
        CheckInRecord4 checkInRecord = new CheckInRecord4();
        final String uniqueMobile =   SharedPreferenceDao.getInstance(mContext).getSafe("username");
        // An empty mobile only produces a toast; the record is still saved with that empty value.
        if (TextUtils.isEmpty(uniqueMobile)) {
            ToastUtil.toast(mContext, "手机号为空，请重新登录再打卡", 0);
            final String  username =   SharedPreferenceDao.getInstance(mContext).getSafe("username");
            checkInRecord.setMobile(username);
        } else {
            checkInRecord.setMobile(uniqueMobile);
        }
        if (isPhoneTime) {
            checkInRecord.setInspectionTime("");
        } else {
            checkInRecord.setInspectionTime(TimeUtil.get(bootedTime, "yyyy-MM-dd HH:mm:ss"));
        }
        checkInRecord.setTime(TimeUtil.getDateTime());
        // sendTime uses the derived server time when a pair is stored, otherwise it equals the
        // device-based time above.
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long booted_time = SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
            long server_time = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
            long offsetTime = (elapsedRealtime - booted_time);
            long realTime = server_time + offsetTime;
            String sendTime = TimeUtil.get(realTime / 1000, "yyyy-MM-dd HH:mm:ss");
            checkInRecord.setSendTime(sendTime);
        } else {
            checkInRecord.setSendTime(checkInRecord.getTime());
        }


        // 发送人的心情考勤人员信息
        if (null != moodCheckInConfig) {
            checkInRecord.setMoodAttendanceUser(moodCheckInConfig.getMoodAttendanceUser());
        }
        checkInRecord.setFaceCheckResult(faceVerifyResult);

        // The list object is handed to the record as is.
        checkInRecord.setPaths(photoPaths);
        checkInRecord.setText(textarea.getText());
        checkInRecord.setGeneralField(generalField);
        checkInRecord.setLocalCache(true);
        checkInRecord.setSuType(2);
        checkInRecord.setReview_status("待上传! ");
        // takeImageType is written in layers and the last write wins: the CheckInActivity default,
        // then the bind random type, then OUTAREA when outside every project, then the bind rules
        // below.
        checkInRecord.setTakeImageType(CheckInActivity.takeImageType);
        checkInRecord.setLatitude(latitude);
        checkInRecord.setLongitude(longitude);
        checkInRecord.setGdLatitude(gdLatitude);
        checkInRecord.setGdLongitude(gdLongitude);
        checkInRecord.setProjectName(photoLocation);
        // bindPhoneMsg stays null when the bind table loaded in onCreate is
        // empty.
        if (bindPhoneMsg != null) {
            checkInRecord.setTakeImageType(bindPhoneMsg.getRandomType());
        }
        // Reflects the last isInsideProjectLocation run. With no accepted fix it stays false, so
        // the record gets area 0 and no project code.
        if (isInsideProject) {
            checkInRecord.setArea(1);
            checkInRecord.setProjectCode(projectCode);
        } else {
            checkInRecord.setArea(0);
            checkInRecord.setProjectCode(null);
            checkInRecord.setTakeImageType(TakeImageCheckInType.OUTAREA);
        }
        if (bindPhoneMsg != null) {
            isBindStatusError(isInsideProject, checkInRecord);
        }
        AppInstance appInstance = AppInstance.getInstance();
        DaoSession daoSession = appInstance.getDaoSession();
        if (bindPhoneMsg != null) {
            checkInRecord.setIsBindPhone(bindPhoneMsg.getMatchCurrent());
        }
        // Both tables are written only with a live session, and only then does the screen finish
        // with RESULT_OK. Otherwise it stays open.
        if (null != daoSession) {

            daoSession.getCheckInRecord4Dao().save(checkInRecord);
            List<CheckInRecord4> dbData = new ArrayList<>();
            dbData.add(checkInRecord);
            List<CheckInRecordLocalCopy> localCopyList = CheckInRecordCopyUtils.getLocalCopy(dbData);
            daoSession.getCheckInRecordLocalCopyDao().insertOrReplaceInTx(localCopyList);
            // Stored as elapsedRealtime, so the value is only comparable within the same boot.
            if (!isOutAreaCheckIn) {
                SPDao.getInstance().saveData("KEY_LAST_CHECK_IN_OK_TIME", SystemClock.elapsedRealtime());
            }
            setResult(RESULT_OK, null);
            finish();
        }
    }

    /**
     * Derives the image type from bind state. Example: bound, no station mismatch, matches
     * current, random on, not bound within six days gives the random type. If random is off, the
     * earlier value stays.
     */
    private void isBindStatusError(boolean isInterPhone, CheckInRecord4 checkInRecord4) {
        if (!bindPhoneMsg.getBindStatus()) {
            // Not bound: a station match on another phone gives NOBINDINTELPHONE. Otherwise the
            // result is NOBINDINTELPHONE inside a project and BINDNONE outside.
            if (bindPhoneMsg.isStationMatch() && !bindPhoneMsg.getMatchCurrent()) {
                checkInRecord4.setTakeImageType(TakeImageCheckInType.NOBINDINTELPHONE);
            } else {
                if (isInterPhone) {
                    checkInRecord4.setTakeImageType(TakeImageCheckInType.NOBINDINTELPHONE);
                } else {
                    checkInRecord4.setTakeImageType(TakeImageCheckInType.BINDNONE);
                }
            }
        } else {
            if (bindPhoneMsg.isStationMatch() && !bindPhoneMsg.getMatchCurrent()) {
                checkInRecord4.setTakeImageType(TakeImageCheckInType.NOBINDINTELPHONE);
            } else {
                // Bound but not the current phone gives NOTBINDPHONE, downgraded to BINDNONE when
                // the bind list is null or empty.
                if (!bindPhoneMsg.getMatchCurrent()) {
                    checkInRecord4.setTakeImageType(TakeImageCheckInType.NOTBINDPHONE);
                    if (bindPhoneMsg.getBindPhoneList() == null || bindPhoneMsg.getBindPhoneList().size() == 0) {
                        checkInRecord4.setTakeImageType(TakeImageCheckInType.BINDNONE);
                    }
                } else {
                    if (bindPhoneMsg != null) {
                        if (bindPhoneMsg.getIsRandom()) {
                            if (bindPhoneMsg.getWithinSixDaysBind()) {
                                checkInRecord4.setTakeImageType(TakeImageCheckInType.CHANGEBIND);
                            } else {
                                checkInRecord4.setTakeImageType(bindPhoneMsg.getRandomType());
                            }

                        }
                    }
                }

            }
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // At least one photo is required before anything is saved.
        if (photoPaths.size() == 0) {
            ToastUtil.toast("请添加照片");
            return;
        }

        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long booted_time = SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
            long server_time = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
            long offsetTime = (elapsedRealtime - booted_time);
            // Same server-offset derivation as in generateQrCode, passed on in seconds.
            long realTime = server_time + offsetTime;
            savePhotoCheckInData(false, realTime / 1000);
        } else {
            savePhotoCheckInData(true, 0);
        }
    }

    /**
     * Request code for the photo pager; its result replaces photoPaths in onActivityResult.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;

    @Override
    public void onPreview(int position, boolean showDelete) {
        Intent intent = new Intent(PhotoCheckInActivity.this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", showDelete);
        // The whole list goes to the pager, which returns the kept paths as SELECTED_PHOTOS.
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        //防止快速点击
        long currentTimes = System.currentTimeMillis();
        // times updates on every tap, even ignored ones, so steady tapping keeps blocking. Taps at
        // 0, 1500 and 3000 ms: the first passes, the second is 1500 ms after it and is ignored,
        // the third is 1500 ms after the second and is also ignored.
        if (currentTimes - times > BTN_LImit_TIME) {
            PhotoOperator();
        }
        times = currentTimes;
    }

    public void PhotoOperator() {
        // The face flow requires a bind row whose whitelist flag is true and an API level above
        // 21. Every other case opens the plain camera.
        if (bindPhoneMsg != null && bindPhoneMsg.getFaceCheckInWhiteList() != null && bindPhoneMsg.getFaceCheckInWhiteList() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(new Intent(PhotoCheckInActivity.this, VSFaceMatchActivity.class).putExtra("isCommonFaceVerify",false), REQUEST_FACE_RESULT);
        } else {
            CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE, cameraXParam);
        }
    }

    public void goStandard(View view) {
        // Opens the photo standard screen without the IS_FIRST extra used in onCreate.
        startActivity(new Intent(PhotoCheckInActivity.this, PhotoStandardActivity.class));
    }

    boolean hasShowFirstTips = false;


    /**
     * Written by isInsideProjectLocation and read when saving.
     */
    boolean isInsideProject = false;

    /**
     * For each project, its Wi-Fi list is checked first; a BSSID match returns at once. Then its
     * polygons are tested against the raw coordinates, and the first project that hits wins. An
     * earlier project's polygon therefore beats a later project's Wi-Fi.
     */
    private void isInsideProjectLocation() {
        isInsideProject = false;
        if (null != projectLocationList
                && projectLocationList.size() > 0) {
            generalField = projectLocationList.get(0).getGeneralField();
            for (ProjectLocation projectLocation : projectLocationList) {
                String wifiPcs = projectLocation.getWifiJsonStr();
                // JSON is parsed per project on each call, and the list is checked for null before
                // use.
                List<ProjectLocation.WifiBean> wifiBeanList = new Gson().fromJson(wifiPcs, new TypeToken<List<ProjectLocation.WifiBean>>() {
                }.getType());
                if (wifiBeanList != null && wifiBeanList.size() > 0) {
                    for (ProjectLocation.WifiBean wifiBean : wifiBeanList) {
                        if (!TextUtils.isEmpty(bssid) && bssid.equals(wifiBean.getBssid())) {
                            photoLocation = projectLocation.getProject_name();
                            projectCode = projectLocation.getProject_code();
                            isInsideProject = true;
                            // This break only leaves the Wi-Fi loop; the check below returns from
                            // the method.
                            break;
                        }
                    }
                }
                if (isInsideProject) {
                    return;
                }
                //获取项目区域坐标数据
                List<List<MapPoint>> item_map_points = new Gson().fromJson(projectLocation.getMapPointsJsonStr(), new TypeToken<List<List<MapPoint>>>() {
                }.getType());
                //判断坐标是否在服务区域内
                boolean bResult = isCheckInLatLngOk(item_map_points);
                if (bResult) {
                    isInsideProject = bResult;
                    photoLocation = projectLocation.getProject_name();
                    projectCode = projectLocation.getProject_code();
                    break;
                }
            }
        }
    }


    /**
     * Tests the raw coordinates, as MapPoint(longitude, latitude), against each polygon in turn
     * and stops at the first that contains the point. A null or empty list, or a polygon whose
     * test throws, yields false for that polygon.
     */
    private boolean isCheckInLatLngOk(List<List<MapPoint>> map_points) {
        int i, size;
        boolean bResult = false;
        if (null != map_points) {
            List<MapPoint> pointList;
            MapPoint point;
            size = map_points.size();
            if (size > 0) {
                for (i = 0; i < size; i++) {
                    pointList = map_points.get(i);
                    try {
                        point = new MapPoint(gdLongitude, gdLatitude);
                        bResult = IsCheckInOK.isPolygonContainsPoint(pointList, point);
                        if (bResult) {
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return bResult;
    }
}
