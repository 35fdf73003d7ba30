/*
 * Runs the prompts and settings screens that an Activity needs before location reporting can work.
 * requestReportPermission reads the location config and starts the location service when upload is
 * needed. During working time on a PDA device, with no prompt already open, it either moves on to
 * the background-location prompt when everything needed is already available, or shows a dialog
 * that then requests the full permission set. The two dialog fields act as "prompt open" markers
 * and are set back to null when the dialog is dismissed. ignoreBatteryUsage separately asks, at
 * most once per instance, for the app to be exempted from battery optimization unless the user
 * chose "不再提醒".
 */
package com.norronex.service.report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.dao.kv.KeyValue;
import com.norronex.http.response.LocationResult;
import com.norronex.service.report.location.LocationService;
import com.norronex.service.report.schedule.ScheduleManager;
import com.norronex.util.CommonUtils;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ReportPermission {

    /**
     * The request code to request the battery permission.
     */
    private static final int REQUEST_CODE_BATTERY = 8;
    /**
     * Used as the Context, as the dialogs' owner and to launch settings screens.
     */
    private final Activity activity;

    /**
     * Request code sent with the combined location/Bluetooth request so its result can be matched
     * to that request.
     */
    public static final int REQUEST_CODE_REPORT_PERMISSION = 1111;
    /**
     * Non-null from creation until the positive click clears it; while set,
     * requestReportPermission shows no new prompt.
     */
    private CommonDialog reportPermissionDialog;
    /**
     * Reused if still set when requestBackgroundLocationPermission runs again; either button
     * clears it.
     */
    private CommonDialog backgroundLocationDialog;
    /**
     * Limits ignoreBatteryUsage to one check per instance; it is cleared by the first call that
     * passes the version and preference checks.
     */
    private boolean isFirstTime=true;
    /**
     * Kept in a field so the click handler can cancel the dialog it belongs to.
     */
    private CommonDialog batteryDialog = null;
    public ReportPermission(Activity activity){
        this.activity = activity;
    }

    /**
     * Synchronized so overlapping calls cannot both see null dialog fields and create two prompts;
     * isElderlyMode only reaches the background-location dialog.
     */
    public  synchronized  void requestReportPermission(boolean isElderlyMode){
        ReportManager.INSTANCE.setNeedTipsSound(false);//初始状态声音通知置为false
        LocationResult locationResult= KeyValue.INSTANCE.getReportSetting().gLocationConfig();
        // The service is started before the working-time and device checks, so reporting can begin
        // even when no prompt is shown.
        if ( locationResult.needUploadLocation()){
            startReportService();
        }
        //工作时间，小板，并且都没有权限时，展示一次
        if (locationResult.needUploadLocation()&& ScheduleManager.INSTANCE.isWorkingTime()&&backgroundLocationDialog==null&&reportPermissionDialog==null
                && locationResult.isPdaDevice()) {
            // The tips sound stays enabled only when this prompt path is entered; every other call
            // leaves it false.
            ReportManager.INSTANCE.setNeedTipsSound(true);
            // allPermission is the set checked for "already granted": fine location, plus
            // Bluetooth when needed. BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions
            // only from Android 12 (S), so they are added only there.
            List<String> allPermission = new ArrayList<>();
            allPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationResult.needUploadBluetooth()) {
                allPermission.add(Manifest.permission.BLUETOOTH);
                allPermission.add(Manifest.permission.BLUETOOTH_ADMIN);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    allPermission.add(Manifest.permission.BLUETOOTH_SCAN);
                    allPermission.add(Manifest.permission.BLUETOOTH_CONNECT);
                }
            }
            // All three must hold (permissions granted, location switched on, Bluetooth on when
            // needed) before the flow skips to the background step; failing any one of them shows
            // the explanation dialog instead.
            if(EasyPermissions.hasPermissions(activity,allPermission.toArray(new String[0]))
                    &&ReportManager.isLocationOpen()
                    &&(!locationResult.needUploadBluetooth() || ReportManager.isBluetoothOpen())){
                requestBackgroundLocationPermission(isElderlyMode);
            }else {
                // The set actually requested is wider than the one checked: it adds coarse
                // location and, from Android 10 (Q), background location.
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q) {
                    permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                if (locationResult.needUploadBluetooth()) {
                    permissions.add(Manifest.permission.BLUETOOTH);
                    permissions.add(Manifest.permission.BLUETOOTH_ADMIN);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                        permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                    }
                }
                reportPermissionDialog= new CommonDialog(activity)
                        .setTitle(activity.getResources().getString(R.string.warn_title_hint))
                        .setMessage("因工作需要，请开启蓝牙/位置信息权限")
                        .setSingle(true)
                        .setPositive("知道了")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // The check runs again at click time because permissions may have
                                // been granted while the dialog was open; if they were, the click
                                // only dismisses the dialog.
                                if (!EasyPermissions.hasPermissions(activity, allPermission.toArray(new String[0]))) {
                                    EasyPermissions.requestPermissions(activity, "你已经拒绝过申请的权限，为了给"
                                            + "您提供优质高效的服务，请授予相关权限。", REQUEST_CODE_REPORT_PERMISSION, permissions.toArray(new String[0]));
                                }
                                if (reportPermissionDialog!=null){
                                    reportPermissionDialog.cancel();
                                }
                                // Clearing the field lets the next call prompt again.
                                reportPermissionDialog=null;
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        });
                if(!reportPermissionDialog.isShowing()){
                    reportPermissionDialog.show();
                }
            }
        }
    }


    /**
     * Below Android 10 background location has no separate permission, so the method returns
     * without doing anything. Otherwise, if the permission is missing, it shows a dialog that
     * leads to the app's system settings page.
     */
    public void requestBackgroundLocationPermission(boolean isElderlyMode){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        List<String> backgroundLP = new ArrayList<>();
        backgroundLP.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        if(!EasyPermissions.hasPermissions(activity, backgroundLP.toArray(new String[0]))){
            if (backgroundLocationDialog==null){
                backgroundLocationDialog=new CommonDialog(activity, isElderlyMode)
                        .setTitle(activity.getResources().getString(R.string.warn_title_hint))
                        .setMessage("请在设置页面将位置权限设置为始终允许")
                        .setSingle(true)
                        .setPositive("知道了")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                try {
                                    // A "package:" URI with this app's name makes the intent open
                                    // this app's details page.
                                    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    LogUtil.e(e);
                                } finally {
                                    // This runs in finally, so the dialog is dismissed and the
                                    // field cleared even when starting the settings activity
                                    // throws.
                                    if (backgroundLocationDialog != null) {
                                        backgroundLocationDialog.cancel();
                                        backgroundLocationDialog = null;
                                    }
                                }
                            }

                            @Override
                            public void onNegtiveClick() {
                                if (backgroundLocationDialog != null) {
                                    backgroundLocationDialog.cancel();
                                    backgroundLocationDialog = null;
                                }
                                // The refusal is stored as false under this key.
                                SPDao.getInstance().saveData("KEY_IS_NEED_LOCAIONT_INBACGROUD",false);//用户不授权是不再提示后台定位
                            }
                        });
            }
            if(!backgroundLocationDialog.isShowing())
                backgroundLocationDialog.show();
        }
    }

    /**
     * Starts LocationService only when it is not already running and the freshly read config still
     * requires upload. The phone_type extra is 3 when KEY_IS_INTER_PHONE is true and 1 otherwise.
     */
    private void startReportService() {
        if (!CommonUtils.isRunService(activity, LocationService.class.getName())
                && KeyValue.INSTANCE.getReportSetting().gLocationConfig().needUploadLocation()) {
            Intent serviceIntent = new Intent(activity, LocationService.class);
            serviceIntent.putExtra("phone_type", (SharedPreferenceDao.getInstance(activity.getApplicationContext())
                    .getBoolean("KEY_IS_INTER_PHONE") ? 3 : 1));
            // ContextCompat picks startForegroundService on Android 8 and later and startService
            // on earlier versions.
            ContextCompat.startForegroundService(activity, serviceIntent);
        }
    }

    /**
     * The preference defaults to true, so a missing key still means "remind". Android 6 (M) is the
     * first version with battery-optimization exemptions.
     */
    public synchronized void ignoreBatteryUsage() {
        boolean isNedIgoreBattery = SPDao.getInstance().getData("KEY_IS_NEED_BATTERY_OPTIMISE", true, Boolean.class);//true 代表用户没有点击过不再提醒
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNedIgoreBattery && isFirstTime) {
            // The flag is cleared before the PowerManager check, so an app that is already exempt
            // is not checked again by this instance.
            isFirstTime = false;
            PowerManager localPowerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (!localPowerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {

                batteryDialog = new CommonDialog(activity)
                        .setTitle(activity.getResources().getString(R.string.warn_title_hint))
                        .setMessage("请在接下来的电池优化中选择[是]，这会消耗多一些的电量，但能让手机更快接收推送")
                        .setNegtive("不再提醒")
                        .setPositive("知道了")
                        .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                if (batteryDialog != null) {
                                    batteryDialog.cancel();
                                }
                                // The dialog is dismissed before the system request is launched;
                                // any failure to launch it is swallowed.
                                batteryDialog = null;
                                try {
                                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                    // The system dialog's result comes back to the activity under
                                    // REQUEST_CODE_BATTERY.
                                    activity.startActivityForResult(intent, REQUEST_CODE_BATTERY);
                                } catch (Exception e) {
                                    // ignore
                                }
                            }

                            @Override
                            public void onNegtiveClick() {
                                // Once saved as false, later calls on any instance stop at the
                                // preference check.
                                SPDao.getInstance().saveData("KEY_IS_NEED_BATTERY_OPTIMISE", false);//用户不授权是不再提示
                            }
                        });
                // There is no isShowing guard; isFirstTime already limits this point to once per
                // instance.
                batteryDialog.show();
            }
        }
    }

}
