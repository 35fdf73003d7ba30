/*
 * Runs a watermark camera screen that takes a photo with an external camera app and then stamps it
 * with time, staff name, place and an encrypted QR code. onCreate reads the Wi-Fi BSSID and the
 * cached project areas, starts location, checks clock drift, chains the location and camera
 * permission checks, and fetches the watermark key. Location callbacks fill the coordinate fields
 * and photoLocation, which the area check may replace with a project name. onActivityResult loads
 * the photo into the preview, generateQrCode fills the shared cipherText and overlay views, and
 * confirm renders the whole layout back into the photo file.
 */
package com.norronex.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.BaseAMapActivity;
import com.norronex.activity.common.camera.CipherText;
import com.norronex.activity.common.camera.WaterMarkKey;
import com.norronex.activity.common.checkin.CoordinateTransformUtil;
import com.norronex.activity.common.checkin.IsCheckInOK;
import com.norronex.activity.common.checkin.MapPoint;
import com.norronex.activity.common.checkin.ProjectLocation;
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
import com.norronex.util.ntp.NtpUtils;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;
import com.zenglb.androidndk.WaterCameraNDKinterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
@Deprecated
public class WaterCameraActivity extends BaseAMapActivity implements EasyPermissions.PermissionCallbacks {
    // Request code that tags the camera intent; onActivityResult ignores results carrying any
    // other code.
    private static final int REQUEST_TAKE_WATER_PHOTO = 901;
    // Pixel bound passed as both width and height limits to BitMapUtil.getSimpleByBelowLine when
    // the photo is reloaded for rotation and preview.
    static final int MAX_LENGTH = 1200;

    @BindView(R.id.cancel)
    ImageButton cancel;
    @BindView(R.id.confirm)
    ImageButton confirm;
    @BindView(R.id.preview_image)
    ImageView previewImage;
    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIv;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.watermark_layout)
    RelativeLayout watermarkLayout;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.location_logo)
    ImageView locationLogo;

    @BindView(R.id.water_image_layout)
    FrameLayout waterImageLayout;

    @BindView(R.id.name)
    TextView name;
    // Counts location callbacks since initLocation; after the third, the fourth callback is
    // accepted even without a usable fix.
    private int count;
    // Absolute path of the JPEG the camera writes into; set by createImageFile, saved across
    // recreation, later overwritten with the watermarked image and returned to the caller.
    String mCurrentPhotoPath;
    // Extra key under which the final photo path is put in the RESULT_OK intent.
    public static final String PHOTO_PATH_KEY = "PHOTO_PATH_KEY";
    private String version;
    private String bssid;
    private String ssid;

    // Converted coordinates from CoordinateTransformUtil.gcj02tobd09; these go into the encrypted
    // payload and the visible location text.
    private double latitude = 0;
    private double longitude = 0;

    // Raw coordinates as delivered by the location callback; these are sent to the server and used
    // for the polygon test.
    private double gdLongitude = 0;
    private double gdLatitude = 0;
    // Address text shown on the watermark, with a leading "中国" removed; replaced by a project name
    // when the device is inside a cached project area.
    private String photoLocation;
    // Single payload object for the whole activity; generateQrCode overwrites its time, staff,
    // name and geo fields before each encryption.
    private CipherText cipherText = new CipherText();

    // True when another screen launched this one for a single photo; false means the activity
    // loops back to the camera after each save or cancel.
    private boolean isThirdUse = true;
    // In-memory copy of the project areas stored in the local database, refreshed after a server
    // sync returns data.
    private List<ProjectLocation> projectLocationList = new ArrayList<>();
    // Gate for the confirm button; it is set only after the QR code is drawn and a 400 ms timer
    // has fired.
    private boolean isWaterMarkOK = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // Full-screen flags and requestWindowFeature come before setContentView, because window
    // features cannot be requested once content is set.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_water_camera);
        ButterKnife.bind(this);

        // Defaults to true when the extra is missing, so an external caller gets the
        // finish-after-one-photo behaviour.
        isThirdUse = getIntent().getBooleanExtra("isThirdUse", true);
        if (isThirdUse) {
            hideBottomUIMenu();
        }
        // SSID and BSSID are read once here; the BSSID is what isInsideProjectLocation compares
        // against each project's Wi-Fi list.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ssid = wifiInfo.getSSID();
        ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(ssid);
        bssid = wifiInfo.getBSSID();

        // Loading the cached areas first lets the area check work even if the server sync below
        // fails or returns nothing.
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());

        initLocation();
        checkTime();
        checkLocationPermissions();

        // Fetched on every launch so a key is stored by the time a photo returns; onActivityResult
        // refetches it if it is still empty.
        getWaterMarkerKey();
    }

    // Sends the current Wi-Fi and raw coordinates plus the last sync time (seconds, stored per
    // username, 0 on first use) and receives changed project areas. A non-empty answer replaces
    // the whole local table; an empty or null answer keeps the existing cache and the old sync
    // time.
    private void getCheckInLocation() {

        String username = SharedPreferenceDao.getInstance(mContext).getSafe("username");
        long lastUpdate = SPDao.getInstance().getData(username + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", 0L, Long.class);
        String url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/signedDataCheck";

        LocationParam param = new LocationParam(ssid, bssid, gdLatitude, gdLongitude, lastUpdate);
        HttpCall.getApiService().getCheckInAreaLocation(url, param)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<ProjectLocation>>(this) {
                    @Override
                    public void onSuccess(List<ProjectLocation> projectLocations) {
                        // 若有数据更新
                        if (projectLocations != null && projectLocations.size() > 0) {
                            // Stored in seconds, matching the unit the next request sends as its
                            // last update time.
                            SPDao.getInstance().saveData(username + "KEY_OFFLINE_PROJECT_LOCATIOM_UPDATE_TIME_2", System.currentTimeMillis() / 1000);
                            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                            // Clears the table first, so areas missing from the new answer do not
                            // survive the sync.
                            daoSession.getProjectLocationDao().deleteAll();
                            for (ProjectLocation projectLocation : projectLocations) {
                                Gson gson = new Gson();
                                // The Wi-Fi list and polygons are saved as JSON strings;
                                // isInsideProjectLocation parses these strings back with Gson.
                                projectLocation.setWifiJsonStr(gson.toJson(projectLocation.getWifi()));
                                projectLocation.setMapPointsJsonStr(gson.toJson(projectLocation.getMap_points()));
                                daoSession.getProjectLocationDao().insertOrReplace(projectLocation);
                            }
                            // The list is rebuilt from the database rather than taken from the
                            // response, so it holds exactly what was stored.
                            projectLocationList.clear();
                            projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    // Broadcasts a media-scanner request for the file URI so the saved photo appears in gallery
    // apps.
    private void scanPhoto(Context ctx, String imgFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        ctx.sendBroadcast(mediaScanIntent);
    }

    // Resets the callback counter and registers a listener through the base class; this runs from
    // onCreate and again after location permission is granted.
    private void initLocation() {
        count = 0;
        initLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                count++;
                gdLatitude = bdLocation.getLatitude();
                gdLongitude = bdLocation.getLongitude();

                // Both raw values are kept; the converted pair is what the watermark shows and
                // what the no-fix test compares with.
                double[] latLng = CoordinateTransformUtil.gcj02tobd09(bdLocation.getLongitude(), bdLocation.getLatitude());
                longitude = latLng[0];
                latitude = latLng[1];

                LogUtil.d("Location", longitude + "  " + latitude);
                LogUtil.d("LocationGD", gdLongitude + "  " + gdLatitude);

                // (0.0065, 0.0060) marks a location without a real fix
                boolean populated = !((longitude == 0.0065) && (latitude == 0.0060));
                // Proceeds on a real fix, or on the fourth callback regardless. Until the listener
                // is destroyed, every qualifying callback issues another server sync.
                if (count > 3 || populated) {
                    LogUtil.e("Location", longitude + "  " + latitude);
                    getCheckInLocation();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The address is read on the UI thread because the area check below
                            // may overwrite photoLocation with a project name.
                            photoLocation = bdLocation.getAddrStr();
                            if (!TextUtils.isEmpty(photoLocation)) {
                                // The area check runs only when the address starts with this
                                // prefix; other addresses are shown as they are.
                                if (photoLocation.startsWith("中国")) {
                                    photoLocation = photoLocation.replaceFirst("中国", "");
                                    isInsideProjectLocation();
                                }
                            }

                        }
                    });
                    // Listening stops once an address arrives or after four callbacks; a fix with
                    // no address keeps the listener running.
                    if (count > 3 || !TextUtils.isEmpty(bdLocation.getAddrStr())) {
                        destroyLocation();
                    }

                }
            }
        });
    }

    // Walks the cached areas in order and stops at the first match. A match is either the current
    // BSSID appearing in the area's Wi-Fi list, or the raw coordinates lying inside one of its
    // polygons. When nothing matches, photoLocation is left as the street address.
    private void isInsideProjectLocation() {
        if (projectLocationList == null || projectLocationList.size() <= 0) {
            return;
        }
        boolean isIn = false;
        ProjectLocation projectLocation = null;

        // projectLocation always holds the area last examined, so after a break it is the matching
        // one.
        for (ProjectLocation location : projectLocationList) {
            projectLocation = location;

            Gson gson = new Gson();
            List<ProjectLocation.WifiBean> wifis = gson.fromJson(projectLocation.getWifiJsonStr(), new TypeToken<List<ProjectLocation.WifiBean>>() {
            }.getType());
            // A Wi-Fi match breaks out before the polygon test; otherwise the polygon result alone
            // decides isIn for this area.
            if (wifis != null && wifis.size() > 0) {
                for (ProjectLocation.WifiBean wifi : wifis) {
                    if (!TextUtils.isEmpty(bssid) && bssid.equals(wifi.getBssid())) {
                        isIn = true;
                        break;
                    }
                }
                if (isIn) {
                    break;
                }
            }

            List<List<MapPoint>> mapPoints = gson.fromJson(projectLocation.getMapPointsJsonStr(), new TypeToken<List<List<MapPoint>>>() {
            }.getType());

            // Reassigned for every area, so a miss here resets isIn to false before the next area
            // is tried.
            isIn = isCheckInLatLngOk(mapPoints);

            if (isIn) {
                break;
            }
        }
        if (isIn) {
            photoLocation = projectLocation.getProject_name();
        }

    }

    // Returns true as soon as any polygon contains the raw point; a polygon that throws during the
    // test is logged and counts as a miss. Null or empty input returns false.
    private boolean isCheckInLatLngOk(List<List<MapPoint>> polygons) {
        if (polygons != null && polygons.size() > 0) {
            int num = polygons.size();
            for (int i = 0; i < num; i++) {
                List<MapPoint> polygon = polygons.get(i);
                try {
                    if (IsCheckInOK.isPolygonContainsPoint(polygon, new MapPoint(gdLongitude, gdLatitude))) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }


        return false;
    }


    // Renders the view through its drawing cache and copies that bitmap before the cache is turned
    // off again; the view must already be laid out.
    public Bitmap convertViewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }


    // Handles the camera's return. A cancel finishes with RESULT_CANCELED. On success the photo is
    // normalised, the preview is shown, and the watermark is built if a key is stored.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_TAKE_WATER_PHOTO) {
            if (resultCode != Activity.RESULT_OK) {
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
                return;
            }

            // The degree comes from BitMapUtil.readPictureDegree. When it is nonzero, the file is
            // rewritten rotated and downsampled within MAX_LENGTH, so later reads see an upright
            // image.
            int degree = BitMapUtil.readPictureDegree(mCurrentPhotoPath);
            if (mCurrentPhotoPath != null && degree != 0) {
                Bitmap bm1 = BitMapUtil.getSimpleByBelowLine(mCurrentPhotoPath, MAX_LENGTH, MAX_LENGTH);
                Bitmap bm = BitMapUtil.rotaingBitmap(degree, bm1);
                BitMapUtil.saveBmpToSD(bm, mCurrentPhotoPath);
            }
            confirm.setBackgroundResource(R.drawable.confirm_photo_not_ready);
            isWaterMarkOK = false;
            // inJustDecodeBounds reads only the dimensions, without allocating pixels, to choose
            // the preview orientation.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, options);

            // A landscape file, for example 1200×900, is shown rotated by 90 degrees; only the
            // preview is rotated, not the file.
            if (options.outWidth > options.outHeight) {
                Bitmap bm1 = BitMapUtil.getSimpleByBelowLine(mCurrentPhotoPath, MAX_LENGTH, MAX_LENGTH);
                Bitmap bm2 = BitMapUtil.rotaingBitmap(90, bm1);
                previewImage.setImageBitmap(bm2);
            } else {
                previewImage.setImageBitmap(BitMapUtil.getSimpleByBelowLine(mCurrentPhotoPath, MAX_LENGTH, MAX_LENGTH));
            }

            // An empty key means no key has been fetched yet; the dialog's confirm button discards
            // the photo through cancel().
            String key = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String.class);
            if (TextUtils.isEmpty(key)) {
                new CommonDialog(this)
                        .setTitle("水印生成失败")
                        .setMessage("请重新拍照")
                        .setSingle(true)
                        .setPositive("确定")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                cancel();
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }).show();
                getWaterMarkerKey();
            } else {
                generateQrCode();

                watermarkLayout.setVisibility(View.VISIBLE);
                // The confirm button is enabled 400 ms after the overlay is shown, on the
                // scheduler that RxObservableUtils.applySchedulers2 selects.
                Observable.timer(400, TimeUnit.MILLISECONDS).compose(RxObservableUtils.applySchedulers2()).subscribe(tick -> {
                    confirm.setBackgroundResource(R.drawable.confirm_photo);
                    isWaterMarkOK = true;
                    Log.e(WaterCameraActivity.class.getName(), "end");
                });
                watermarkLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(WaterCameraActivity.class.getName(), "onResume");
    }

    // Estimates server time as elapsed time since the stored boot mark plus the stored server
    // time. For example, a boot mark of 10000 ms and a current elapsed time of 70000 ms give
    // server time plus 60000 ms. If that differs from the device clock by more than 300000 ms
    // (five minutes), NtpUtils.initTimeDif2 is called.
    private void checkTime() {
        long now = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) + SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
        if (Math.abs(System.currentTimeMillis() - now) > 1000 * 60 * 5) {
            NtpUtils.initTimeDif2();
        }
    }

    // Fills cipherText, sets the time, name and location texts, and draws the QR code. Time
    // reliability is 0 when no boot mark is stored and the device clock is used, 1 when the
    // estimate is more than five minutes off the device clock, and 2 otherwise; original_time is
    // in seconds.
    private void generateQrCode() {


        // A boot mark of 0 means no server time was ever recorded, so the else branch falls back
        // to the device clock.
        if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0) {
            long ntpTime = SystemClock.elapsedRealtime() - SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) + SPDao.getInstance().getData("KEY_SOME_SERVER_TIME", 0L, Long.class);
            if (Math.abs(System.currentTimeMillis() - ntpTime) > 1000 * 60 * 5) {
                NtpUtils.initTimeDif2();
                NtpUtils.reportNTPTime();

                cipherText.setOriginal_time_reliability(1);
            } else {
                cipherText.setOriginal_time_reliability(2);
            }
            // The estimated time is used for the payload and the display even when it is flagged
            // with reliability 1.
            cipherText.setOriginal_time(ntpTime / 1000);
            time.setText(TimeUtil.getChinaTimeStrByFormat(ntpTime, "yyyy-MM-dd HH:mm EEEE"));
        } else {
            NtpUtils.reportNTPTime();
            time.setText(TimeUtil.get(new Date(), "yyyy-MM-dd HH:mm EEEE"));
            cipherText.setOriginal_time(System.currentTimeMillis() / 1000);
            cipherText.setOriginal_time_reliability(0);
        }


        // Without a staff record the name view is hidden and staff_id keeps whatever value
        // cipherText already held.
        MeResult staff = dao.getStaffMe();
        if (staff != null) {
            name.setVisibility(View.VISIBLE);
            name.setText(staff.getFullname());
            cipherText.setStaff_id(staff.getId());
        } else {
            name.setVisibility(View.GONE);
        }
        // Read back from the view, so a hidden name still contributes the view's current text.
        cipherText.setName(name.getText().toString());
        cipherText.setGeo(new CipherText.GeoBean(latitude, longitude, photoLocation));
        // The payload is serialised with Gson, encrypted natively with the stored key, and paired
        // with the stored key version; both branches build it the same way.
        WaterData data;
        if (AppInstance.getInstance().isTest()) {
            String key = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String.class);
            version = SPDao.getInstance().getData("KEY_WATER_MARK_KEY_VERSION", "", String.class);
            data = new WaterData(version, WaterCameraNDKinterface.getAESEncryptWithKey(new Gson().toJson(cipherText), key));
        } else {
            String key = SPDao.getInstance().getData("KEY_WATER_MARK_KEY", "", String.class);
            version = SPDao.getInstance().getData("KEY_WATER_MARK_KEY_VERSION", "", String.class);
            data = new WaterData(version, WaterCameraNDKinterface.getAESEncryptWithKey(new Gson().toJson(cipherText), key));
        }

        location.setTextColor(Color.WHITE);
        locationLogo.setImageResource(R.drawable.location_default_water_camera);

        // With no address the raw converted coordinates are shown, unless they equal the no-fix
        // pair, in which case a red failure text and error icon are shown.
        if (TextUtils.isEmpty(photoLocation)) {
            if (longitude != 0.0065 && latitude != 0.0060) {
                location.setText(latitude + "," + longitude);
            } else {
                location.setTextColor(Color.RED);
                location.setText("定位获取失败");
                locationLogo.setImageResource(R.drawable.location_error_water_camera);
            }
        } else {
            location.setText(photoLocation);
        }

        // The QR code encodes the JSON of WaterData, and its side is 100 dp converted to pixels.
        String qrCode = new Gson().toJson(data);
        qrCodeIv.setImageBitmap(BitMapUtil.create2DCode(qrCode, DensityUtil.dip2px(getApplicationContext(), 100)));
    }


    // The name comes from a yyyyMMdd_HHmmss timestamp, so two shots in the same second share one
    // path. The method also sets mCurrentPhotoPath as a side effect.
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        createDirs(CacheConfig.CACHE_WATER_IMAGE);
        File image = new File(CacheConfig.CACHE_WATER_IMAGE + timeStamp + "_watermark.jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        LogUtil.e("compress", "初始创建路径：" + mCurrentPhotoPath);
        return image;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    // The overlay is hidden while paused; onActivityResult makes it visible again after the next
    // shot.
    @Override
    protected void onPause() {
        super.onPause();
        watermarkLayout.setVisibility(View.INVISIBLE);

    }

    // Creates the directory and any parents when it is missing or not a directory, and returns the
    // result of mkdirs.
    private static boolean createDirs(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return file.mkdirs();
        }

        return true;
    }


    // Creates the target file and starts a capture intent that writes to it. If the file cannot be
    // created, nothing is launched.
    public void openCamera() {
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (photoFile == null) {
            LogUtil.e("compress", "创建文件失败");
            return;
        }
        //通过FileProvider创建一个content类型的Uri
        Uri photoURI = null;
        // Android N and above use a FileProvider content URI, because file URIs cannot be passed
        // to another app there; the read-grant flag below covers that URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(this, "com.aldemex.wyguide.fileprovider", photoFile);
        } else {
            photoURI = Uri.fromFile(photoFile);
        }
        Intent captureIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        // 获得手机中的相机相关应用程序的包名
        try {
            // Prefers the first system camera app. If the lookup throws, it falls back to a fixed
            // package name, and setPackage is applied only when that package has a launch intent,
            // otherwise any capture app may handle the intent.
            String app = getCameraPhoneAppInfos(this);
            if (app == null) {
                app = "com.android.camera";
            }
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app);
            if (launchIntent != null) {
                captureIntent.setPackage(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 将拍照结果保存至photoFile的Uri中
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // The camera writes into EXTRA_OUTPUT, so the returned intent's data is never read; the
        // file path in mCurrentPhotoPath is what matters.
        startActivityForResult(captureIntent, REQUEST_TAKE_WATER_PHOTO);
    }


    /**
     * 获取手机中系统相机应用的包名
     */
    private String getCameraPhoneAppInfos(Activity context) {
        // Starts empty and stays empty when no system app handles image capture, so the caller
        // sees an empty string rather than null; null is returned only when the lookup throws.
        String packageName = "";
        PackageManager packageManager = null;
        try {
            packageManager = context.getPackageManager();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> appInfoList = packageManager.queryIntentActivities(cameraIntent, 0);
            if (appInfoList != null && appInfoList.size() > 0) {
                for (ResolveInfo resolveInfo : appInfoList) {
                    // Takes the first resolved activity whose application carries FLAG_SYSTEM, in
                    // the order queryIntentActivities returns them.
                    if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        packageName = resolveInfo.activityInfo.packageName;
                        break;
                    }
                }
            }
            if (packageName != null) {
                return packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    // Keeps the photo path across activity recreation while the camera app is in front; without
    // it, onActivityResult would run with a null path.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("picPathCache", mCurrentPhotoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mCurrentPhotoPath = savedInstanceState.getString("picPathCache");
        super.onRestoreInstanceState(savedInstanceState);
    }

    // Discards the current photo file and reports RESULT_CANCELED, then either closes or reopens
    // the camera depending on isThirdUse.
    private void cancel() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        FileUtils.delete(mCurrentPhotoPath);
        if (isThirdUse) {
            finish();
        } else {
            openCamera();
        }
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.confirm:
                // A tap before the watermark is ready is only logged.
                if (!isWaterMarkOK) {
                    LogUtil.e("不要着急了，水印还没有好呢！");
                    break;
                }

                // Either coordinate equal to its no-fix value asks whether to keep the photo
                // anyway; declining discards nothing but leaves or retakes.
                if ((longitude == 0.0065 || latitude == 0.0060)) {
                    new CommonDialog(this)
                            .setTitle("获取地理位置失败")
                            .setMessage("确认要保留吗？")
                            .setNegtive("取消")
                            .setPositive("确定")
                            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    saveBmpAndReturn();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    if (isThirdUse) {
                                        finish();
                                    } else {
                                        openCamera();
                                    }
                                }
                            }).show();

                } else {
                    saveBmpAndReturn();
                }
                break;
        }
    }


    // Draws the whole preview layout, photo plus overlay, into a bitmap and overwrites the
    // original photo file at JPEG quality 60, then reports the path with RESULT_OK. In the
    // non-third-use loop the result is set each time, and a new capture starts at once.
    private void saveBmpAndReturn() {
        BitMapUtil.saveBmpToSDWithQuality(convertViewToBitmap(waterImageLayout), mCurrentPhotoPath, 60);
        scanPhoto(this, mCurrentPhotoPath);
        Intent intent = new Intent();
        intent.putExtra(PHOTO_PATH_KEY, mCurrentPhotoPath);
        setResult(Activity.RESULT_OK, intent);
        if (isThirdUse) {
            finish();
        } else {
            openCamera();
        }
    }


    // Checks only the GPS provider; network-only location still triggers the dialog.
    public void checkLocationService() {
        boolean isOPen = false;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // gps 定位
        isOPen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isOPen) {
            showNeedLocationService();
        }

    }

    // The confirm button opens the location settings, or general settings if that screen is
    // missing, and finishes this activity in either case.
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
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);

                        } catch (ActivityNotFoundException ex) {
                            //找不到定位设置页时改为打开系统设置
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

    // Separate codes let the permission callbacks tell the camera and storage request apart from
    // the location request.
    private static final int RC_PERMISSION = 1001;
    private static final int RC_PERMISSION_LOCATION = 1002;

    // Camera and storage are requested together. Once granted, openCamera is deferred to after the
    // layout's next pass and then one more main-looper turn, so the camera starts only after the
    // screen is drawn.
    private void checkCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            waterImageLayout.post(new Runnable() {
                @Override
                public void run() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            openCamera();
                        }
                    });
                }
            });
            checkLocationService();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.water_camera_permission_tips), RC_PERMISSION, perms);
        }
    }

    // First link of the permission chain: location must be granted before camera permissions are
    // checked.
    private void checkLocationPermissions() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            LogUtil.e("perms" + perms.toString());
            checkCameraPermissions();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.water_camera_location_permission_tips), RC_PERMISSION_LOCATION, perms);
        }
    }

    // Hands system results to EasyPermissions, which calls onPermissionsGranted or
    // onPermissionsDenied on this activity.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // For the camera code, the camera opens only when both permissions are in the granted list.
    // For location, listening is restarted and the chain moves on to camera permissions.
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case RC_PERMISSION:
                if (list.contains(Manifest.permission.CAMERA) && list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openCamera();
                }

                break;
            case RC_PERMISSION_LOCATION: {
                initLocation();
                checkCameraPermissions();
            }
            default:
                break;
        }
    }

    // Fetches the watermark key and its version and stores both in SPDao; generateQrCode reads
    // them from there. A failure leaves any previously stored key in place.
    public void getWaterMarkerKey() {


        HttpCall.getGalaxyApiService()
                .getWaterMarkerKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WaterMarkKey>(this) {
                    @Override
                    public void onSuccess(WaterMarkKey waterMarkKey) {
                        SPDao.getInstance().saveData("KEY_WATER_MARK_KEY", waterMarkKey.getKey());
                        SPDao.getInstance().saveData("KEY_WATER_MARK_KEY_VERSION", waterMarkKey.getVersion());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                    }
                });
    }

    // Each denial shows a dialog whose button opens this app's details page in system settings and
    // finishes the activity.
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case RC_PERMISSION:
                if (list.contains(Manifest.permission.CAMERA) || list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    new CommonDialog(this)
                            .setTitle("访问受限")
                            .setMessage("请前往\"设置\"中允许\"助英台\"访问你的相机和存储")
                            .setSingle(true)
                            .setPositive("设置")
                            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onNegtiveClick() {
                                }
                            }).show();

                }
                break;
            case RC_PERMISSION_LOCATION: {
                new CommonDialog(this)
                        .setTitle("访问受限")
                        .setMessage("请前往\"设置\"中打开手机定位进行拍照")
                        .setSingle(true)
                        .setPositive("设置")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        }).show();
            }
            break;
            default:
                break;
        }

    }

    // Hides the navigation bar only when launched for a single photo. API 16–18 take the first
    // branch, and API 19 and up use immersive sticky mode, so swiping reveals the bars only
    // temporarily.
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    // QR payload holder; Gson uses the field names version and text as the JSON keys, so renaming
    // them changes what the QR code contains.
    public class WaterData {
        String version;
        String text;

        public WaterData(String version, String text) {
            this.version = version;
            this.text = text;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


}
