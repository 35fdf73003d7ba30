/*
 * Assembles a FacilityPositionExtend snapshot for reporting: nearby beacon list, device identity
 * and battery, the Baidu fix when one is given, permission and switch states from ReportManager,
 * today's step count and the pressure values passed in, then logs it as JSON. Everything is read
 * at call time and nothing is stored, so each call reflects the current device state.
 */
package com.norronex.util;

import android.Manifest;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.ble.beacon.BluetoothHelper;
import com.norronex.ble.beacon.FacilityPositionExtend;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.StepCountDateTime;
import com.norronex.entity.dbMaster.StepCountDateTimeDao;
import com.norronex.service.report.ReportManager;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationInfoUtils {


    /**
     * 获取位置拓展信息
     */
    public static FacilityPositionExtend getFacilityPositionExtend(Context context, BDLocation bdLocation, long timeMillis, boolean emptyLocation, float pressure, boolean hasPressureSensor) {
        FacilityPositionExtend facilityPositionExtend = new FacilityPositionExtend();
        // A failure reading the beacon list is only printed; pointList keeps its default and the
        // rest of the snapshot is still built.
        try {
            facilityPositionExtend.pointList = BluetoothHelper.getInstance().getLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        facilityPositionExtend.deviceId = Installation.readUUID();
        facilityPositionExtend.deviceModel = Build.MODEL;
        facilityPositionExtend.battery = powerPercentAge();

        // Always sent as an empty string.
        facilityPositionExtend.iccid = "";
        // With no fix, the coordinates, accuracy and other location fields keep their defaults;
        // emptyLocation comes separately from the caller's flag.
        if (bdLocation != null) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            facilityPositionExtend.latitude = latitude;
            facilityPositionExtend.longitude = longitude;
            facilityPositionExtend.accuracy = bdLocation.getRadius();
            facilityPositionExtend.altitude = bdLocation.getAltitude();
            facilityPositionExtend.speed = bdLocation.getSpeed();
            facilityPositionExtend.buildingId = bdLocation.getBuildingID();
            facilityPositionExtend.floor = bdLocation.getFloor();
            facilityPositionExtend.gpsAccuracyStatus = bdLocation.getGpsAccuracyStatus();
            facilityPositionExtend.locationType = bdLocation.getLocationWhere();
            facilityPositionExtend.locationDetail = bdLocation.getLocationDescribe();
        }
        facilityPositionExtend.reportDate = timeMillis;
        // Stored as 1 or 0 rather than as a boolean.
        facilityPositionExtend.emptyLocation = emptyLocation ? 1 : 0;
        facilityPositionExtend.location = ReportManager.isLocationPermissionGranted();
        facilityPositionExtend.bluetooth = ReportManager.isBluetoothPermissionGranted();
        facilityPositionExtend.locationSwitch = ReportManager.isLocationOpen();
        facilityPositionExtend.bluetoothSwitch = ReportManager.isBluetoothOpen();
        facilityPositionExtend.backgroundLocation = ReportManager.isBackgroundLocationEnable();
        // ACTIVITY_RECOGNITION is a runtime permission only above Android P, so older versions are
        // reported as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (EasyPermissions.hasPermissions(context, Manifest.permission.ACTIVITY_RECOGNITION)) {
                facilityPositionExtend.isStepAccessEnabled = true;
            } else {
                facilityPositionExtend.isStepAccessEnabled = false;
            }
        } else {
            facilityPositionExtend.isStepAccessEnabled = true;
        }
        SharedPreferenceDao helper = SharedPreferenceDao.getInstance(AppInstance.getInstance());
        // Steps are looked up only when a staff id and a token are stored; otherwise steps keeps
        // its default.
        if (helper.getInt("KEY_STAFF_ME_ID") != 0 && !TextUtils.isEmpty(helper.get("token"))) {
            StepCountDateTimeDao mStepCountDateTimeDao = AppInstance.getInstance().getDaoSession().getStepCountDateTimeDao();
            if (mStepCountDateTimeDao != null) {
                // Looks up the row keyed by today's date in yyyyMMdd form; when there is no row,
                // steps keeps its default.
                StepCountDateTime stepCountDateTime = mStepCountDateTimeDao.queryBuilder()
                        .where(StepCountDateTimeDao.Properties.Time.eq(TimeUtil.getStringDate("yyyyMMdd"))).unique();
                if (stepCountDateTime != null) {
                    facilityPositionExtend.steps = stepCountDateTime.getStepCount();
                }
            }
        }
        facilityPositionExtend.pressure = pressure;
        facilityPositionExtend.hasPressureSensor = hasPressureSensor;
        LogUtil.d("wft facilityPositionExtend ", new Gson().toJson(facilityPositionExtend));
        return facilityPositionExtend;
    }


    /**
     * Reads the battery capacity as a whole percentage and appends a percent sign, e.g. 87 becomes
     * "87%".
     */
    private static String powerPercentAge() {
        AppInstance myApp = AppInstance.getInstance();
        BatteryManager manager = (BatteryManager) myApp.getSystemService(Context.BATTERY_SERVICE);
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%";
    }
}
