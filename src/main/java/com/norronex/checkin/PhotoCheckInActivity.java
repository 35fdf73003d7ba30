/*
 * Records a photo check-in: it takes photos through a watermark camera, waits for one location
 * fix, and stores the result as a locally cached check-in record. onCreate reads the current Wi-Fi
 * BSSID, loads the project locations, starts location and then opens either the camera after a
 * delay or the photo-standard guide. The location callback sets photoLocation, which
 * isInsideProjectLocation may replace with a matching project name. onRightBtnClick picks a
 * timestamp derived from server time, or the local time, and savePhotoCheckInData writes the
 * record and its local copy, then finishes with RESULT_OK.
 */
package com.norronex.checkin;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.camera.WaterCameraActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.dao.SPDao;
import com.norronex.entity.CheckInRecord4;
import com.norronex.entity.CheckInRecordCopyUtils;
import com.norronex.entity.CheckInRecordLocalCopy;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.http.response.StaffResponse;
import com.norronex.retrofit.result.BindPhoneMsg;
import com.norronex.util.Installation;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.permission.MyTextUtils;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 拍照打卡页面
 */
public class PhotoCheckInActivity extends BaseActivity implements OnPreviewListener {

    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;

    private Textarea textarea;
    private AddPicLayout addPicLayout;

    private ArrayList<String> photoPaths = new ArrayList<>();//附件picture路径列表
    /**
     * Double.MIN_VALUE marks "no fix yet", and the location callback checks for this value in both
     * coordinates.
     */
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String photoLocation;
    /**
     * Counts location callbacks, so at most two fixes that still hold the marker are waited out.
     */
    private int count;
    private String ssid;
    private String bssid;
    //是否为范围外打卡
    private boolean isOutAreaCheckIn = false;
    private List<ProjectLocation> projectLocationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_check_in);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isOutAreaCheckIn = getIntent().getBooleanExtra("isOutAreaCheckIn", false);

        textarea = (Textarea) findViewById(R.id.et_detail_desc);
        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);

        WifiManager wifiService = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiService.getConnectionInfo();
        // bssid is captured once here and later matched against each project's Wi-Fi list in
        // isInsideProjectLocation.
        ssid = MyTextUtils.whetherToRemoveTheDoubleQuotationMarks(wifiInfo.getSSID());
        bssid = wifiInfo.getBSSID();

        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        projectLocationList.addAll(daoSession.getProjectLocationDao().loadAll());

        //获取打卡的唯一码
        String uuid = Installation.readUUID();
        // Without an installation UUID, onCreate returns here, so neither location nor the camera
        // or guide is started.
        if (TextUtils.isEmpty(uuid)) {
            ToastUtil.toastFail("获取手机唯一码失败，请打开手机存储权限");
            return;
        }

        //检测当前所有范围的项目
        initLocation(bdLocation -> {
            count++;
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
            // Callbacks 1 and 2 are ignored if both coordinates still hold the marker; the third
            // callback is accepted whatever it holds. For example, three marker-only fixes stop
            // location on the third call.
            if (count <= 2 && longitude == Double.MIN_VALUE && latitude == Double.MIN_VALUE) {
                return;
            }

            //停止定位
            locationClient.stop();
            // photoLocation is resolved on the UI thread, where onRightBtnClick later reads it
            // through savePhotoCheckInData.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photoLocation = bdLocation.getAddress().address;
                    // A leading "中国" prefix is removed once, so the stored address starts after
                    // it.
                    if (!TextUtils.isEmpty(photoLocation) && photoLocation.startsWith("中国")) {
                        photoLocation = photoLocation.replaceFirst("中国", "");
                    }
                    isInsideProjectLocation();
                }
            });
        });

        // The camera opens after 600 ms, or after 1200 ms on API levels below 20.
        int delayStartCameraTime = 600;
        if (Build.VERSION.SDK_INT < 20) {
            delayStartCameraTime += 600;
        }

        // The flag key is prefixed with the user name, so it is kept per user. While that flag is
        // false, the guide opens with IS_FIRST and the camera is not opened automatically.
        if (!SPDao.getInstance().getData(dao.get("username") + "KEY_IS_PHOTO_STANDARD_SHOWN", false, Boolean.class)) {
            startActivity(new Intent(this, PhotoStandardActivity.class).putExtra("IS_FIRST", true));
        } else {
            Observable.timer(delayStartCameraTime, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            openWaterCamera();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PREVIEW_PHOTO_REQUEST_CODE:
                // The pager returns the photos that remain, so the list is replaced wholesale;
                // when it returns no data, the list and the layout are emptied.
                photoPaths.clear();
                if (data == null) {
                    addPicLayout.setPaths(photoPaths);
                    break;
                }
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                photoPaths.addAll(photos);
                addPicLayout.setPaths(photoPaths);
                break;
            case REQUEST_TAKE_WATER_IMAGE:
                // Each successful capture appends one path; a cancelled capture leaves the list
                // unchanged.
                if (resultCode == RESULT_OK) {
                    String pathStr = data.getStringExtra("PHOTO_PATH_KEY");
                    photoPaths.add(pathStr);
                    addPicLayout.setPaths(photoPaths);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Photo paths are kept across activity recreation under this key, and
        // onRestoreInstanceState puts them back.
        outState.putStringArrayList("picPathCacheList", photoPaths);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        photoPaths = savedInstanceState.getStringArrayList("picPathCacheList");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * When isLocalTime is true, the device's current date-time is used; otherwise ts is formatted
     * by TimeUtil.get. Either way, time and sendTime get the same value.
     */
    private void savePhotoCheckInData(boolean isLocalTime, long ts) {
        CheckInRecord4 record = new CheckInRecord4();
        StaffResponse.Result staffMe = dao.getStaffMe();
        if (staffMe != null) {
            record.setMobile(staffMe.getMobile());
        }
        if (isLocalTime) {
            record.setTime(TimeUtil.getDateTime());
            record.setSendTime(record.getTime());
        } else {
            String time = TimeUtil.get(ts, "yyyy-MM-dd HH:mm:ss");
            record.setTime(time);
            record.setSendTime(time);
        }
        record.setPaths(photoPaths);
        record.setText(textarea.getText());
        record.setProjectName(photoLocation);
        // The record is stored as locally cached, with suType 2 and the pending review status, and
        // is later picked up as a local-cache record by the no-records page.
        record.setLocalCache(true);
        record.setSuType(2);
        record.setReview_status("待审核");
        record.setTakeImageType(CheckInNewActivity.takeImageType);
        //获取设备绑定信息，并赋值给考勤记录
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        List<BindPhoneMsg> bindPhoneMsgs = daoSession.getBindPhoneMsgDao().loadAll();
        if (bindPhoneMsgs != null && bindPhoneMsgs.size() > 0) {
            // Only the first stored binding entry decides isBindPhone; with no entries the record
            // keeps its default value.
            record.setIsBindPhone(bindPhoneMsgs.get(0).getMatchCurrent());
        }

        // A local copy of the same single record is also written, and insertOrReplaceInTx
        // overwrites a copy with the same key. The result is set and the screen finishes only when
        // a session exists.
        if (daoSession != null) {
            daoSession.getCheckInRecord4Dao().save(record);
            List<CheckInRecord4> CheckInRecord4ListTemp = new ArrayList<>();
            CheckInRecord4ListTemp.add(record);
            List<CheckInRecordLocalCopy> checkInRecordsNeedUploadLocalCopy = CheckInRecordCopyUtils
                    .getLocalCopy(CheckInRecord4ListTemp);
            daoSession.getCheckInRecordLocalCopyDao().insertOrReplaceInTx(checkInRecordsNeedUploadLocalCopy);
            // An out-of-area check-in does not update the last successful check-in time.
            if (!isOutAreaCheckIn) {
                SPDao.getInstance().saveData("KEY_LAST_CHECK_IN_OK_TIME", SystemClock.elapsedRealtime());
            }
            setResult(RESULT_OK, null);
            finish();
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        if (photoPaths.size() == 0) {
            ToastUtil.toast("请添加照片");
        } else {
            // When a boot-time reference is stored, the time is the stored server time plus the
            // elapsed time since that reference, divided by 1000. Example: server 1,000,000,
            // reference 5,000 and now 65,000 give a period of 60,000 and ts = (1,000,000 + 60,000)
            // / 1000 = 1060. Without a reference, the device clock is used.
            if (SPDao.getInstance().getData("KEY_SOME_BOOTED_TIME", 0L, Long.class) > 0) {
                long period = SystemClock.elapsedRealtime() - SPDao.getInstance().getData(
                        "KEY_SOME_BOOTED_TIME", 0L, Long.class);
                savePhotoCheckInData(false, (SPDao.getInstance().getData(
                        "KEY_SOME_SERVER_TIME", 0L, Long.class) + period) / 1000);
            } else {
                savePhotoCheckInData(true, 0L);
            }
        }
    }

    @Override
    public void onPreview(int pos, boolean showDelete) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", showDelete);
        // The pager gets the current paths, and its edited list comes back to onActivityResult
        // under PREVIEW_PHOTO_REQUEST_CODE as SELECTED_PHOTOS.
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        openWaterCamera();
    }

    public void openWaterCamera() {
        Intent intent = new Intent(this, WaterCameraActivity.class);
        startActivityForResult(intent, REQUEST_TAKE_WATER_IMAGE);
    }

    public void goStandard(View view) {
        startActivity(new Intent(this, PhotoStandardActivity.class));
    }

    /**
     * 判断当前地点是否再项目围栏内
     * 如果不在范围附近，就按系统定位去打卡
     */
    private void isInsideProjectLocation() {
        // Projects are scanned in stored order. For each project, a BSSID match against its Wi-Fi
        // list is tried before its polygons, and the first hit of either kind ends the scan and
        // sets photoLocation to that project's name. With no hit, photoLocation keeps the geocoded
        // address.
        boolean isInsideProject = false;
        if (projectLocationList != null && projectLocationList.size() > 0) {
            for (ProjectLocation projectLocation : projectLocationList) {
                //从projectLocation中取出wifi信息再检测一次wifi范围
                Gson gsonWifi = new Gson();
                List<ProjectLocation.WifiBean> wifiBeanList = gsonWifi.fromJson(
                        projectLocation.getWifiJsonStr(),
                        new TypeToken<List<ProjectLocation.WifiBean>>() {
                        }.getType());
                if (wifiBeanList != null && wifiBeanList.size() > 0) {
                    for (ProjectLocation.WifiBean wifiBean : wifiBeanList) {
                        if (!TextUtils.isEmpty(bssid) && bssid.equals(wifiBean.getBssid())) {
                            photoLocation = projectLocation.getProject_name();
                            isInsideProject = true;
                            break;
                        }
                    }
                }

                if (isInsideProject) {
                    break;
                }

                //从projectLocation中取出map_points信息再检测一次 在与不在的范围内
                Gson gson = new Gson();
                List<List<MapPoint>> map_points = gson.fromJson(
                        projectLocation.getMapPointsJsonStr(),
                        new TypeToken<List<List<MapPoint>>>() {
                        }.getType());
                isInsideProject = isCheckInLatLngOk(map_points);
                if (isInsideProject) {
                    photoLocation = projectLocation.getProject_name();
                    break;
                }
            }
        }
    }

    /**
     * The point is built as (longitude, latitude). A polygon whose containment test throws is
     * skipped and the next one is tried. Null or empty input returns false.
     */
    private boolean isCheckInLatLngOk(List<List<MapPoint>> map_points) {
        //判断当前经纬度是否在任一围栏多边形内
        if (map_points != null) {
            int size = map_points.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    List<MapPoint> mapPointListTemp = map_points.get(i);
                    try {
                        boolean isContain = IsCheckInOK.isPolygonContainsPoint(mapPointListTemp,
                                new MapPoint(longitude, latitude));
                        if (isContain) {
                            return true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }

}
