/*
 * Runs a watermark camera screen: it previews through a camera fragment and stamps each shot with
 * a watermark view. The watermark holds the staff name, a time estimate, a location label and a QR
 * code of encrypted shot data, and the user then confirms or retakes the shot. Location arrives
 * through a Baidu LocationClient whose callbacks fill shared coordinate fields, refresh the cached
 * check-in areas from the server and may replace the address with a matching project name.
 * idealPhoto must run before saveBitmapToDir, because it sets the photo name and the temp path
 * that the save step copies from. Unconfirmed temp files are tracked in a list and deleted on back
 * navigation.
 */
package com.norronex.activity.common.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.common.camera.test.CameraXActivity;
import com.norronex.activity.common.checkin.CoordinateTransformUtil;
import com.norronex.activity.common.checkin.WaterData;
import com.norronex.activity.common.checkin.IsCheckInOK;
import com.norronex.activity.common.checkin.MapPoint;
import com.norronex.activity.common.checkin.ProjectLocation;
import com.norronex.activity.common.web.CameraXParam;
import com.norronex.cache.CacheConfig;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.LocationParam;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.FileUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.MyTextUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.ntp.NtpUtils;
import com.norronex.widget.CommonDialog;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.aldemex.baseui.ui.BaseCommonActivity;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.permission.PermissionAction;
import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.wyguide.R;
import com.sylanor.camera.Camera.TakePhotoFileCallback;
import com.sylanor.camera.Engine.CameraFragmentBuilder;
import com.sylanor.camera.Filter.WaterFilter;
import com.sylanor.camera.UI.ICameraFragment;
import com.sylanor.camera.Utils.AspectRatio;
import com.zenglb.androidndk.WaterCameraNDKinterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen marked deprecated; the static start methods send callers to CameraXActivity unless the
 * old-camera flag is set and the build is not a test build.
 */
@Deprecated
public class CameraActivity extends BaseCommonActivity {

    /**
     * Group of capture-mode controls; it is shown while mShowPhotoGroup is hidden, and the two are
     * always toggled together.
     */
    @BindView(R.id.take_photo_group)
    Group mTakePhotoGroup;
    /**
     * Group of confirm-mode controls (retake and confirm) shown over the captured preview.
     */
    @BindView(R.id.show_photo_group)
    Group mShowPhotoGroup;
    /**
     * Container the camera fragment is placed into; its size is also used to lay out the
     * off-screen watermark view.
     */
    @BindView(R.id.camera_layout)
    FrameLayout mCameraParent;
    @BindView(R.id.image_iv)
    ImageView mResultIv;

    @BindView(R.id.flash_iv)
    QMUIAlphaImageButton mFlashIv;
    @BindView(R.id.face_iv)
    QMUIAlphaImageButton mFaceIv;
    @BindView(R.id.back_iv)
    QMUIAlphaImageButton mBackIv;
    @BindView(R.id.take_photo_iv)
    QMUIAlphaImageButton mTakePhotoIv;
    @BindView(R.id.album_iv)
    QMUIAlphaImageButton mAlbumIv;

    @BindView(R.id.back_photo_iv)
    QMUIAlphaImageButton mBackToTakePhoto;
    @BindView(R.id.sure_iv)
    QMUIAlphaImageButton mSureIv;


    /**
     * Camera fragment built in initViewsAndEvents; it takes photos and applies or removes
     * mWaterFilter.
     */
    ICameraFragment mCamera;
    /**
     * Filter that draws mWaterMarkLayout onto frames; it is created lazily on the first shot and
     * released in onDestroy.
     */
    private WaterFilter mWaterFilter;
    private Uri mImageUri;
    private String ssid;
    private String bssid;
    /**
     * One instance is reused for every shot, so a field set for an earlier shot, such as staff_id,
     * keeps its value when a later shot does not set it.
     */
    private CipherText mCipherText = new CipherText();
    private String mVersion;
    protected RelativeLayout mWaterMarkLayout;
    /**
     * The watermark text and image views come from mWaterMarkLayout, not from the activity layout,
     * so they are only valid after initWaterLayout.
     */
    private TextView mNameTv;
    private ImageView mQrCodeIv;
    private TextView mTimeTv;
    private TextView mLocationTv;
    private ImageView mLocationLogoIv;
    /**
     * Location label for the watermark: the address without its leading country name, or a project
     * name when a check-in area matches.
     */
    private String photoLocation;
    /**
     * Cached check-in areas, loaded from the database at start and reloaded after each successful
     * server refresh.
     */
    private List<ProjectLocation> projectLocationList = new ArrayList<>();
    protected SharedPreferenceDao dao;
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final String PHOTO_PATH_KEY = "PHOTO_PATH_KEY";
    /**
     * latitude and longitude hold coordinates converted to bd09 and are used for the watermark and
     * the encrypted geo data.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * gdLongitude and gdLatitude hold the SDK's raw gcj02 values; the server request and the
     * polygon test use these.
     */
    private double gdLongitude = 0;
    private double gdLatitude = 0;
    /**
     * Number of location callbacks since initLocation; it limits how long zero fixes are skipped.
     */
    private int count;
    private static final String TAG = CameraActivity.class.getName();
    private LocationClient locationClient = null;
    /**
     * mCurrentTmpName is the path the camera wrote to, mCurrentPhotoName is the file name chosen
     * for the shot, and mCurrentPhotoPath is the final copy handed back to the caller.
     */
    private String mCurrentPhotoPath, mCurrentTmpName, mCurrentPhotoName;
    /**
     * Copy-on-write so deleteTmp iterates over a snapshot, and a removal made by a save during
     * that loop does not throw.
     */
    private List<String> mTmpPhotoPaths = new CopyOnWriteArrayList<>();
    private boolean isFlash = false;
    private boolean isFontFace = false;
    /**
     * Read from the "back" extra; when true, a confirmed photo ends the screen with its path as
     * the result instead of returning to capture mode.
     */
    public boolean isSureGoBack = false;


    public static void start(Activity act, int requestCode) {
        start(act, requestCode, null);
    }

    /**
     * The target is CameraXActivity when the build is a test build or the stored flag is false
     * (its default), so this activity opens only when the flag is true outside test builds. Every
     * launch puts "back" true, so the caller receives the photo path in onActivityResult.
     */
    public static void start(Activity act, int requestCode, CameraXParam param) {
        Class toTarget = AppInstance.getInstance().isTest() || !SPDao.getInstance().getData("KEY_USE_OLD_CAMERA", false, Boolean.class)
                ? CameraXActivity.class : CameraActivity.class;
        Intent intent = new Intent(act, toTarget);
        intent.putExtra("back", true);
        intent.putExtra("param", param);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        //给SharedPreferences赋值
        dao = SharedPreferenceDao.getInstance(getApplicationContext());
        int screenWidth = QMUIDisplayHelper.getScreenWidth(this);
        int screenHeight = QMUIDisplayHelper.getScreenHeight(this);

        // Integer ratio used only on one device model; for example a 1080 by 2160 screen gives
        // (int)(2160 * 0.8445 / 1080) = (int)1.689 = 1.
        int sh = (int) (screenHeight * 0.8445 / screenWidth);
        CameraFragmentBuilder build = new CameraFragmentBuilder(this, R.id.camera_layout);

        // Every model except the named one uses a 16:9 preview; that model gets 1:sh.
        if (!Build.MODEL.equals("msm8953 for arm64")) {
            build.setAspectRatio(AspectRatio.of(16, 9));
        } else {
            build.setAspectRatio(AspectRatio.of(1, sh));
        }

        mCamera = build.setZoomSensitive(2)
                .setAdjustViewBounds(true)
                .setSoftwareZoom(false)
                .setFilterSync(true)
                .setFlash(0).setFacing(0)
                .setPreviewMaxSize(true)
                .setAuthority("com.aldemex.wyguide.fileprovider")
                .setQuality(80)
                .asSurface()
                .setAutoFocus(true)
                .build();
        // SSID and BSSID are read once here and reused for the server request and the Wi-Fi match,
        // so a network change while the screen is open is not seen.
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(wifiInfo.getSSID());
        bssid = wifiInfo.getBSSID();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Areas cached by earlier runs allow project matching before the first server refresh
        // returns.
        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
        isSureGoBack = getIntent().getBooleanExtra("back", false);
        showTakePhotoLayout();
        // The watermark view must be inflated before the location, time and layout steps write to
        // its child views.
        initWaterLayout();
        checkTime();
        checkLocationPermissions();
        getWaterMarkerKey();
        // Posted so it runs after the container has been laid out; earlier its width and height
        // are still zero.
        mCameraParent.post(new Runnable() {
            @Override
            public void run() {
                measureLayout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The watermark view is inflated without a parent, so nothing lays it out; it is measured and
     * placed by hand at exactly the container's size so the filter draws it at preview scale.
     */
    private void measureLayout() {
        if (mCameraParent == null) {
            return;
        }
        int height = mCameraParent.getHeight();
        int width = mCameraParent.getWidth();
        mWaterMarkLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        mWaterMarkLayout.layout(0, 0, View.MeasureSpec.getSize(mCameraParent.getMeasuredWidth()), View.MeasureSpec.getSize(mCameraParent.getMeasuredHeight()));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.camera_act;
    }


    @OnClick({R.id.flash_iv, R.id.face_iv, R.id.sure_iv, R.id.back_iv, R.id.take_photo_iv, R.id.back_photo_iv, R.id.album_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                // Temp shots that were never confirmed are removed before leaving.
                deleteTmp();
                finish();
                break;
            case R.id.take_photo_iv:
                idealPhoto();
                break;
            case R.id.album_iv:
                selectFromAlbum();
                break;
            case R.id.back_photo_iv:
                // Retake removes the watermark filter; the temp file stays in mTmpPhotoPaths until
                // a save or a back press deletes it.
                mCamera.removeFilter(mWaterFilter);
                showTakePhotoLayout();
                break;
            case R.id.sure_iv:
                saveBitmapToDir();
                break;
            case R.id.flash_iv:
                // Flash values depend on the facing: the rear camera gets 2 and the front camera
                // gets 5 when flash is on, and both use 0 when it is off.
                isFlash = !isFlash;
                mFlashIv.setImageResource(isFlash ? R.drawable.flash_auto : R.drawable.flash_off);
                if (isFlash) {
                    mCamera.setFlash(!isFontFace ? 2 : 5);
                } else {
                    mCamera.setFlash(0);
                }
                break;
            case R.id.face_iv:
                isFontFace = !isFontFace;
                mCamera.setFacing(isFontFace ? 1 : 0);
                // Switching camera resets the flash flag and icon to off, so the next flash tap
                // turns flash on for the new facing.
                isFlash = false;
                mFlashIv.setImageResource(R.drawable.flash_off);
                break;
            default:
                break;

        }
    }

    /**
     * 保存到新文件夹
     */
    private void saveBitmapToDir() {
        // mCurrentPhotoName is set only by idealPhoto, so pressing confirm before any shot shows
        // the permission toast and saves nothing.
        if (TextUtils.isEmpty(mCurrentPhotoName)) {
            ToastUtil.toast("请申请读写权限");
            return;
        }
        Observable<Boolean> tObservable = Observable.just(mCurrentPhotoName).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String photoName) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            // Creates the final watermark JPEG named after the shot, copies the
                            // camera's temp file into it, deletes the temp file and drops its path
                            // from the tracked list. It then registers the file with the media
                            // store and records its absolute path for onSuccess.
                            File photoFile = FileUtils.createWaterJpegFile(CameraActivity.this, mCurrentPhotoName);
                            FileUtils.getUriFromFile(CameraActivity.this, "com.aldemex.wyguide.fileprovider", photoFile);
                            File tmpFile = new File(mCurrentTmpName);
                            if (!tmpFile.isFile()) {
                                emitter.onError(new IllegalAccessException("can not get tmp file"));
                            }
                            FileUtils.copyFileUsingFileChannels(tmpFile, photoFile);
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                            mTmpPhotoPaths.remove(mCurrentTmpName);
                            FileUtils.notifyMediaStore(CameraActivity.this, photoFile);

                            mCurrentPhotoPath = photoFile.getAbsolutePath();
                            Logger.e("success", mCurrentPhotoName);
                            emitter.onNext(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                    }


                });
            }
        });
        mRxManager.addSubscription(tObservable, new RxSubscriber<Boolean>(CameraActivity.this) {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                // After a save the filter is removed; idealPhoto adds it again on the next shot.
                mCamera.removeFilter(mWaterFilter);
                if (isSureGoBack) {
                    Intent intent = new Intent();
                    intent.putExtra(PHOTO_PATH_KEY, mCurrentPhotoPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showTakePhotoLayout();
                }

            }

            @Override
            protected void onFail(Throwable e) {
                ToastUtil.toast("保存失败");
            }

            @Override
            public int getLoadType() {
                return 1;
            }
        });


    }


    /**
     * Clearing the preview image also drops the reference to the previous shot's bitmap.
     */
    private void showTakePhotoLayout() {
        mTakePhotoGroup.setVisibility(View.VISIBLE);
        mShowPhotoGroup.setVisibility(View.GONE);
        mResultIv.setImageDrawable(null);
    }

    private void showPhotoLayout() {
        mTakePhotoGroup.setVisibility(View.GONE);
        mShowPhotoGroup.setVisibility(View.VISIBLE);

    }

    private void initWaterLayout() {
        mWaterMarkLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.water_mark_layout, null, false);
        mNameTv = mWaterMarkLayout.findViewById(R.id.name);
        mQrCodeIv = mWaterMarkLayout.findViewById(R.id.image);
        mTimeTv = mWaterMarkLayout.findViewById(R.id.time);
        mLocationTv = mWaterMarkLayout.findViewById(R.id.location);
        mLocationLogoIv = mWaterMarkLayout.findViewById(R.id.ic_location);
    }


    /**
     * The callback is called per permission. Granted location starts location updates and the GPS
     * check. Refused storage closes the screen, and granted storage creates the cache directory.
     */
    private void checkLocationPermissions() {
        AppUtils.checkPermission(this, new PermissionAction.ApplyPermissionResultListener() {
            @Override
            public void applyResult(boolean agree, String permission) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    if (agree) {
                        initLocation();
                        checkLocationService();
                    }
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    if (!agree) {
                        finish();
                        return;
                    }
                    FileUtils.createDir(CacheConfig.getCacheHome(CameraActivity.this));
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Deletes each tracked temp file that still exists; the list itself is not cleared.
     */
    void deleteTmp() {
        if (!mTmpPhotoPaths.isEmpty()) {
            for (String path : mTmpPhotoPaths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        deleteTmp();
        super.onBackPressed();
    }

    /**
     * Builds the shot through a chain of steps. First the watermark data is filled in on the
     * calling thread, because it writes to views, and a timestamp name is chosen. The filter is
     * created, the QR bitmap is made and set on the main thread, and the filter is removed, reset
     * and added again on the camera's event queue. Only then is the photo taken.
     */
    private void idealPhoto() {
        if (mCamera == null) {
            return;
        }

        // Runs before any stream step, so the time, name and location views already hold this
        // shot's values when the filter captures them.
        final WaterData data = setLocationAndTimeData();


        final String sysTime = System.currentTimeMillis() + "";
        // For example a clock value of 1000 ms gives the name "1000_watermark.jpg".
        mCurrentPhotoName = sysTime + "_watermark.jpg";
        /**
         * 需要操作UI
         */
        mCamera.stopCamera();
        Observable<Bitmap> bitmapObservable = Observable.just(data).map(new Function<WaterData, Bitmap>() {
            @Override
            public Bitmap apply(WaterData waterData) throws Exception {
                if (mWaterFilter == null) {
                    // Created on first use with the watermark layout; later shots reuse the same
                    // filter.
                    mWaterFilter = new WaterFilter(CameraActivity.this, mWaterMarkLayout, 0, 0, false);
                }

                Gson gson = new Gson();
                //生成二维码
                return BitMapUtil.create2DCode(gson.toJson(data), DensityUtil.dip2px(getApplicationContext(), 65));
            }
        });
        Observable<String> subscribe = bitmapObservable.flatMap(new Function<Bitmap, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Bitmap bitmap) throws Exception {
                return Observable.just(bitmap).map(new Function<Bitmap, Boolean>() {
                    @Override
                    public Boolean apply(Bitmap qrCode) throws Exception {
                        // Changing the QR image view touches the UI, so this inner stream is
                        // subscribed on the Android main thread.
                        setQrCode(qrCode);
                        return true;

                    }
                }).subscribeOn(AndroidSchedulers.mainThread());
            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        mCamera.postEvent(new Runnable() {
                            @Override
                            public void run() {
                                // Removing and resetting the filter with the current layout lets
                                // the filter pick up the new texts and QR code; the next step adds
                                // it back.
                                mCamera.removeFilter(mWaterFilter);
                                mWaterFilter.resetView(mWaterMarkLayout);
                                emitter.onNext(true);
                            }
                        });


                    }
                });

            }
        }).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean bitmap) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        mCamera.postEvent(new Runnable() {
                            @Override
                            public void run() {
                                // Added again on the camera's event queue, so the photo taken in
                                // the next step includes the watermark.
                                mCamera.addFilter(mWaterFilter);
                                emitter.onNext(true);
                            }
                        });

                    }
                });

            }
        }).flatMap(new Function<Boolean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        mCamera.takePhoto(mCurrentPhotoName, new TakePhotoFileCallback() {
                            @Override
                            public void takePhoto(String path) {
                                // The callback gives the path of the saved temp file, which flows
                                // on to onSuccess.
                                emitter.onNext(path);
                            }
                        });
                    }
                });

            }
        });
        mRxManager.addSubscription(subscribe, new RxSubscriber<String>(this) {
            @Override
            protected void onSuccess(String path) {
                // The temp file is shown as the preview, recorded as the current temp file for the
                // save step and tracked for deletion, and the confirm controls are shown.
                Glide.with(CameraActivity.this).load(path).into(mResultIv);
                mCurrentTmpName = path;
                mTmpPhotoPaths.add(path);
                showPhotoLayout();
            }

            @Override
            protected void onFail(Throwable e) {
                // On failure only the filter is removed; the screen stays in capture mode.
                if (mCamera != null && mWaterFilter != null) {
                    mCamera.removeFilter(mWaterFilter);

                }


            }

            @Override
            public int getLoadType() {
                return 1;
            }

        });


    }


    /**
     * Opens the album screen on the "waterImages" album with no result expected.
     */
    private void selectFromAlbum() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("album", "waterImages");
        startActivity(intent);
    }


    /**
     * Only the GPS provider is checked; when it is off, the dialog asks the user to turn it on.
     */
    public void checkLocationService() {
        //检测GPS是否可用
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGpsEnabled) {
            showNeedLocationService();
        }
    }


    /**
     * 初始化定位
     */
    public void initLocation(BDAbstractLocationListener listener) {
        try {
            if (locationClient == null) {
                locationClient = new LocationClient(this);
            }
            /**
             * 获取百度地图定位SDK的配置
             */
            getInitOption();
            if (locationClient != null) {
                locationClient.stop();
                locationClient.start();
                locationClient.registerLocationListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取定位客户端的配置
     */
    private void getInitOption() {
        // Options are stored on the client only when it already exists, so initLocation creates
        // the client before calling this.
        LocationClientOption option = new LocationClientOption();
        //定位模式：1.电量 2.节省 3.设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //获取地址信息
        option.setIsNeedAddress(true);
        //获取新版本的地址信息
        option.setNeedNewVersionRgc(true);
        //返回的定位结果是国测局经纬度，默认值gcj02
        option.setCoorType("gcj02");
        //对首次定位更友好
        option.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
        // Asks for a location callback about every 3000 ms until destroyLocation stops the client.
        option.setScanSpan(3000);
        //可选，设置是否使用gps，默认false
        option.setOpenGnss(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(true);
        // Wifi cache timeout: 5 * 60 * 1000 = 300000 ms.
        option.setIgnoreKillProcess(true);
        //可选，IgnoreCacheException 是否禁用缓存定位，默认false
        option.SetIgnoreCacheException(false);
        //可选，wifi缓存超时时间
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        //可选，是否接受模拟的GNSS定位结果
        option.setEnableSimulateGnss(false);
        option.setNeedNewVersionRgc(true);
        if (locationClient != null) {
            locationClient.setLocOption(option);
        }


    }

    /**
     * 静默请求接口获取签到区域
     */
    private void getCheckInLocation() {
        // The last update time is stored per user by prefixing the key with the stored username,
        // so each account refreshes on its own.
        final String mobileNo = SharedPreferenceDao.getInstance(this).getSafe("username");
        long clientTime = SPDao.getInstance().getData(mobileNo + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", 0L, Long.class);

        String api = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/signedDataCheck";
        // Sends the Wi-Fi identifiers, the raw gcj02 coordinates and the last update time; the
        // reply is the full list of check-in areas.
        HttpCall.getApiService().getCheckInAreaLocation(api,
                new LocationParam(ssid, bssid, gdLatitude, gdLongitude, clientTime))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<ProjectLocation>>(null, false) {
                    @Override
                    public void onSuccess(List<ProjectLocation> projectLocations) {
                        // A null or empty reply leaves the cached areas and the stored update time
                        // unchanged.
                        if (projectLocations == null || projectLocations.size() <= 0) {
                            return;
                        }
                        // The update time is saved in seconds (milliseconds divided by 1000).
                        SPDao.getInstance().saveData(mobileNo + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", System.currentTimeMillis() / 1000);
                        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                        // All rows are replaced. The Wi-Fi list and the map points are stored as
                        // JSON strings because isInsideProjectLocation reads those string columns
                        // back.
                        daoSession.getProjectLocationDao().deleteAll();
                        for (ProjectLocation location : projectLocations) {
                            Gson gson = new Gson();
                            String wifiStr = gson.toJson(location.getWifi());
                            location.setWifiJsonStr(wifiStr);
                            String map_points = gson.toJson(location.getMap_points());
                            location.setMapPointsJsonStr(map_points);
                            daoSession.getProjectLocationDao().insertOrReplace(location);
                        }
                        // Reloading from the database keeps the in-memory list the same as the
                        // stored rows.
                        projectLocationList.clear();
                        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Nulling the client makes the next initLocation create a new one.
     */
    public void destroyLocation() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }


    /**
     * Each callback converts the gcj02 fix to bd09, stores both forms and then, unless the fix is
     * skipped, refreshes the check-in areas and updates the address label on the UI thread.
     * Updates stop after the fourth callback or as soon as an address arrives.
     */
    private void initLocation() {
        count = 0;
        initLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                count++;
                double[] doubles = CoordinateTransformUtil.gcj02tobd09(bdLocation.getLongitude(), bdLocation.getLatitude());
                longitude = doubles[0];
                latitude = doubles[1];
                gdLongitude = bdLocation.getLongitude();
                gdLatitude = bdLocation.getLatitude();
                LogUtil.d("Location", longitude + "  " + latitude);
                LogUtil.d("LocationGD", gdLongitude + "  " + gdLatitude);
                // (0.0065, 0.0060) is what an empty (0, 0) position becomes after conversion
                if (count <= 3 && longitude == 0.0065 && latitude == 0.0060) {
                    // The early return also skips destroyLocation, so the client keeps running
                    // through the first three zero fixes; the fourth callback always passes.
                    return;
                }
                LogUtil.e("Location", longitude + "  " + latitude);

                //静默请求接口获取签到区域
                getCheckInLocation();

                //获取位置描述信息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        photoLocation = bdLocation.getAddrStr();
                        // Only an address with the leading country name is trimmed and checked
                        // against project areas; any other non-empty address is used as it is.
                        if (!TextUtils.isEmpty(photoLocation) && photoLocation.startsWith("中国")) {
                            photoLocation = photoLocation.replaceFirst("中国", "");
                            isInsideProjectLocation();
                        }
                    }
                });

                // For example, if three callbacks bring zero fixes and the fourth has no address,
                // count becomes 4 and updates still stop.
                if (count > 3 || !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                    //取消定位任务
                    destroyLocation();
                }

            }
        });
    }


    /**
     * Estimates server time as the saved server time plus the time elapsed since the saved boot
     * timestamp. If it differs from the system clock by more than 300000 ms, a new NTP check is
     * started.
     */
    private void checkTime() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long time = SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);

        long webTime = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
        // For example, a saved boot timestamp of 100000 and a current elapsedRealtime of 600000
        // add 500000 ms to the saved server time.
        long original_time = (elapsedRealtime - time) + webTime;

        long sysTime = System.currentTimeMillis();
        //大于5分钟
        if (Math.abs(sysTime - original_time) > 5 * 60 * 1000L) {
            //再次检测时间
            NtpUtils.initTimeDif2();
        }

    }


    /**
     * Checks areas in list order and stops at the first match. In each area a matching BSSID wins
     * first, then a polygon containing the current point; either sets photoLocation to the project
     * name. With no match, photoLocation keeps the address.
     */
    private void isInsideProjectLocation() {
        if (projectLocationList == null || projectLocationList.size() <= 0) {
            return;
        }


        Gson gson = new Gson();
        for (ProjectLocation location : projectLocationList) {
            boolean isInWifi = false;
            List<ProjectLocation.WifiBean> wifiBeans = gson.fromJson(location.getWifiJsonStr(), new TypeToken<List<ProjectLocation.WifiBean>>() {
            }.getType());
            if (wifiBeans != null && wifiBeans.size() > 0) {
                Label:
                for (ProjectLocation.WifiBean wifiBean : wifiBeans) {
                    // An empty BSSID never matches, so without Wi-Fi only the polygon test can
                    // name a project.
                    if (!TextUtils.isEmpty(bssid) && bssid.equals(wifiBean.getBssid())) {
                        photoLocation = location.getProject_name();
                        isInWifi = true;
                        break Label;
                    }
                }

            }
            if (isInWifi) {
                return;
            }

            List<List<MapPoint>> map_points = gson.fromJson(location.getMapPointsJsonStr(), new TypeToken<List<List<MapPoint>>>() {
            }.getType());
            boolean checkInLatLngOk = isCheckInLatLngOk(map_points);
            if (checkInLatLngOk) {
                photoLocation = location.getProject_name();
                return;
            }
        }
    }

    /**
     * Each inner list is one polygon tested against the raw gcj02 point; the result is true if any
     * polygon contains it. A polygon that throws is skipped and the next is tried, and null or
     * empty input gives false.
     */
    private boolean isCheckInLatLngOk(List<List<MapPoint>> map_points) {
        if (map_points == null) {
            return false;
        }
        int size = map_points.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                List<MapPoint> mapPointList = map_points.get(i);
                try {
                    boolean polygonContainsPoint = IsCheckInOK.isPolygonContainsPoint(mapPointList, new MapPoint(gdLongitude, gdLatitude));
                    if (polygonContainsPoint) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The positive button opens the location settings, falls back to the general settings if none
     * is found, and then closes this screen in both cases. The negative button leaves the screen
     * open without location.
     */
    private void showNeedLocationService() {
        new CommonDialog(this)
                .setTitle("开启定位服务")
                .setMessage("请开启定位服务，水印相机才知道你的位置信息哦！")
                .setSingle(true)
                .setPositive("去开启")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                }).show();
    }


    /**
     * Saves the watermark key and its version for setLocationAndTimeData to read at shot time. A
     * failed request is ignored, so any key saved earlier is used.
     */
    public void getWaterMarkerKey() {
        mRxManager.addSubscription(HttpCall.getApiService().getWaterKey(), new RxSubscriber<HttpResult<WaterMarkKey>>() {
            @Override
            protected void onSuccess(HttpResult<WaterMarkKey> waterMarkKeyHttpResult) {
                WaterMarkKey data = waterMarkKeyHttpResult.getData();
                if (data != null) {
                    SPDao.getInstance().saveData("KEY_WATER_MARK_KEY", data.getKey());
                    SPDao.getInstance().saveData("KEY_WATER_MARK_KEY_VERSION", data.getVersion());
                }
            }

            @Override
            public int getLoadType() {
                return 2;
            }

            @Override
            protected void onFail(Throwable e) {
            }
        });
    }

    /**
     * Fills the watermark views and mCipherText for the current shot and returns them encrypted.
     * The time reliability is 0 when no boot timestamp is saved and the local clock is used. It is
     * 1 when the estimated server time differs from the clock by more than 5 minutes, and 2
     * otherwise. The stored time is in seconds.
     */
    private WaterData setLocationAndTimeData() {
        long original_time = 0l;
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long time = SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class);
            original_time = SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class) + (elapsedRealtime - time);
            long sysTime = System.currentTimeMillis();
            //大于5分钟
            if (Math.abs(sysTime - original_time) > 5 * 60 * 1000L) {
                //再次检测时间
                NtpUtils.initTimeDif2();
                mCipherText.setOriginal_time_reliability(1);
            } else {
                mCipherText.setOriginal_time_reliability(2);
            }
            // For example, an estimated time of 1234567 ms is stored as 1234 seconds.
            mCipherText.setOriginal_time(original_time / 1000);
            String chinaTimeStrByFormat = TimeUtil.getChinaTimeStrByFormat(original_time, "yyyy-MM-dd HH:mm EEEE");
            mTimeTv.setText(chinaTimeStrByFormat);
        } else {
            //从本地获取
            String targetStr = TimeUtil.get(new Date(), "yyyy-MM-dd HH:mm EEEE");
            mTimeTv.setText(targetStr);
            mCipherText.setOriginal_time(System.currentTimeMillis() / 1000);
            mCipherText.setOriginal_time_reliability(0);
        }

        // The name shown and encrypted comes from the name view, so with no stored profile the
        // view's earlier text is still used even though it is hidden.
        MeResult staffMe = dao.getStaffMe();
        if (staffMe != null) {
            mNameTv.setVisibility(View.VISIBLE);
            mNameTv.setText(staffMe.getFullname());
            mCipherText.setStaff_id(staffMe.getId());
        } else {
            mNameTv.setVisibility(View.GONE);
        }
        mCipherText.setName(mNameTv.getText().toString());
        // The encrypted geo data uses the bd09 coordinates and the current label, which may be
        // null before any address arrives.
        mCipherText.setGeo(new CipherText.GeoBean(latitude, longitude, photoLocation));
        WaterData waterData;
        if (AppInstance.getInstance().isTest()) {
            String key = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String.class);
            mVersion = SPDao.getInstance().getData("KEY_WATER_MARK_KEY_VERSION", "", String.class);
            // The shot data is serialized to JSON, encrypted natively with the stored key, and
            // paired with the stored key version.
            waterData = new WaterData(mVersion, WaterCameraNDKinterface.getAESEncryptWithKey(new Gson().toJson(mCipherText), key));

        } else {
            String key = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String.class);
            mVersion = SPDao.getInstance().getData("KEY_WATER_MARK_KEY_VERSION", "", String.class);
            waterData = new WaterData(mVersion, WaterCameraNDKinterface.getAESEncryptWithKey(new Gson().toJson(mCipherText), key));
        }

        // Colour and icon are reset first, because a failed fix in an earlier shot may have set
        // them to the error style.
        mLocationTv.setTextColor(Color.WHITE);
        mLocationLogoIv.setImageResource(R.drawable.location_default_water_camera);
        if (!TextUtils.isEmpty(photoLocation)) {
            mLocationTv.setVisibility(View.VISIBLE);
            mLocationTv.setText(photoLocation);
        } else {
            // Raw coordinates are shown only when a fix has arrived and neither value equals the
            // converted-zero pair. Otherwise the red failure text and error icon are shown.
            if ((longitude != 0 || latitude != 0) && longitude != 0.0065 && latitude != 0.0060) {
                mLocationTv.setText(latitude + "," + longitude);
            } else {
                mLocationTv.setTextColor(Color.RED);
                mLocationTv.setText("定位获取失败");
                mLocationLogoIv.setImageResource(R.drawable.location_error_water_camera);
            }


        }
        // Measured again after the texts change, so the view's layout matches the new content
        // before the filter draws it.
        measureLayout();
        return waterData;
    }

    private void setQrCode(Bitmap qrBitmap) {
        mQrCodeIv.setImageBitmap(qrBitmap);
    }

    @Override
    protected void onDestroy() {
        // The camera is released together with the filter, and the filter field is cleared;
        // location updates are stopped after the superclass teardown.
        mCamera.release(mWaterFilter);
        mWaterFilter = null;
        super.onDestroy();
        //释放定位资源
        destroyLocation();

    }
}
