/*
 * Runs a started Android service that binds a user to a device over HTTP and then keeps reporting
 * the user's position from GPS fixes, Bluetooth beacon scans, or both. One Handler drives the
 * whole process. Its messages schedule GPS requests, beacon selection, beacon uploads and the
 * first start, and each location or network callback posts the next message after a set interval
 * or a 30 second retry. checkStates decides on every cycle which sources can be used and stores
 * the result in type, and the handler and callbacks branch on that value. When both sources work,
 * a saved priority and the shared oldTime timestamp hold back the lower-priority source while the
 * preferred one keeps uploading.
 */
package com.norderia.patrol_location.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.a1anwang.okble.beacon.OKBLEBeacon;
import com.a1anwang.okble.beacon.OKBLEBeaconManager;
import com.norderia.patrol_location.R;
import com.norderia.patrol_location.http.xutils.HttpCallBack;
import com.norderia.patrol_location.http.xutils.HttpManager;
import com.norderia.patrol_location.interfaces.LocationTrackListener;
import com.norderia.patrol_location.lbs.LocationService;
import com.norderia.patrol_location.model.Constants;
import com.norderia.patrol_location.model.VanException;
import com.norderia.patrol_location.model.bean.MyLinkedHashMap;
import com.norderia.patrol_location.model.libs.LbsLocation;
import com.norderia.patrol_location.model.request.BandDevice;
import com.norderia.patrol_location.model.request.UploadBluetoothData;
import com.norderia.patrol_location.model.request.UploadGpsData;
import com.norderia.patrol_location.model.response.UsableOrg;
import com.norderia.patrol_location.utils.BloothUtils;
import com.norderia.patrol_location.utils.ErrorCode;
import com.norderia.patrol_location.utils.GPSUtils;
import com.norderia.patrol_location.utils.L;
import com.norderia.patrol_location.utils.NumeralUtils;
import com.norderia.patrol_location.utils.PermUtils;
import com.norderia.patrol_location.utils.SPUtils;
import com.norderia.patrol_location.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that every message posted through the Handler built in
 * onStartCommand arrives in handleMessage on the thread that created it.
 */
public class PriorityService extends Service implements Handler.Callback {
    private static final String CHANNEL_ID = "com.norderia.patrol.noti.channel";
    private LocationService locationService;
    Handler mHandler;
    /**
     * Time of the last successful GPS or beacon upload, starting at construction; compared with
     * PRIORITY_TIME_OUT so the lower-priority source waits while the preferred one succeeds.
     */
    private long oldTime = System.currentTimeMillis();
    OKBLEBeaconManager scanManager;
    /**
     * Sources found usable by checkStates: 1 GPS only, 2 beacons only, 3 both with beacons
     * preferred, 4 both with GPS preferred; 0 before the first check.
     */
    private int type = 0;
    private String userNum = null;
    /**
     * Beacons seen since the last selection, keyed by identifier; getBestDevice empties it after
     * each pass.
     */
    MyLinkedHashMap<String, OKBLEBeacon> scanedResults;
    /**
     * Static, so one listener is shared by every instance until destroyGps clears it.
     */
    private static LocationTrackListener mListener;
    /**
     * MSG_GPS drives the location cycle, MSG_BLE the beacon selection cycle, MSG_BLE_UPLOAD
     * carries the chosen beacon in obj, and MSG_START_UPLOAD begins reporting after a successful
     * bind.
     */
    private static final int MSG_GPS = 0;
    private static final int MSG_BLE = 1;
    private static final int MSG_BLE_UPLOAD = 2;
    private static final int MSG_START_UPLOAD = 3;
    /**
     * Set by handleDestroy so that callbacks still in flight see the stop and post no further
     * retry; reset on the next start command and in onDestroy.
     */
    private boolean isStop = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started through onStartCommand; binding returns nothing.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Created once, before the action check, so handleDestroy has the Handler whose queue
            // it can clear.
            if (mHandler == null)
                mHandler = new Handler(this);
            // A stop request removes the saved priority, and the return value keeps the system
            // from restarting the service.
            if (action != null && "destroy".equals(action)) {
                SPUtils.remove(this, "priority");
                handleDestroy();
                return START_NOT_STICKY;
            }
            isStop = false;
            handleInit(intent);
        }
        // With redelivery, a service killed by the system restarts with its last start intent,
        // which repeats the bind and restarts reporting; a null intent does nothing.
        return START_REDELIVER_INTENT;
    }


    private void handleInit(Intent intent) {
        // A missing or 0 extra selects beacon priority and any other value selects GPS priority;
        // checkStates reads it back when both sources are usable.
        if (intent.getIntExtra("priority", 0) == 0) {
            SPUtils.put(this, "priority", Constants.PRIORITY_BLE);
        } else {
            SPUtils.put(this, "priority", Constants.PRIOPITY_GPS);
        }
        doLogin(intent);
    }

    /**
     * 开始巡更
     */
    private void startPatrolUpload() {
        // checkStates has usually started the usable sources already, so these checks only create
        // one that is still missing before the service moves to the foreground.
        if (type == 3 || type == 4) {
            if (locationService == null)
                initLbs();
            if (scanManager == null || !scanManager.isScanning())
                doiBeacon();
        } else if (type == 2) {
            if (scanManager == null || !scanManager.isScanning())
                doiBeacon();
        } else {
            if (type == 1)
                if (locationService == null)
                    initLbs();
        }

        // Both branches use notification id 110, so the foreground notification fills the same
        // slot on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setForegroundService();
        } else {
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            Notification notification = builder.setContentText(getString(R.string.patrol_service))
                    .setWhen(System.currentTimeMillis())
                    .build();
            startForeground(110, notification);
        }
    }

    public void setForegroundService() {
        NotificationChannel channel;
        String channelName = getString(R.string.channel_name);
        //创建NotificationChannel
        channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription("dededde");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentTitle("位置上传服务") //设置通知标题
                .setContentText("位置上传服务") //设置通知内容
                .setAutoCancel(false) //点击后不取消通知
                .setOngoing(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered before startForeground because on Android O and later a
        // notification on an unregistered channel is not shown.
        notificationManager.createNotificationChannel(channel);
        startForeground(110, builder.build());
    }

    /**
     * 停止接口
     */
    private void handleDestroy() {
        isStop = true;
        // Pending bind and upload requests are cancelled so their success or failure callbacks
        // cannot post another cycle.
        HttpManager.getInstance(this).cancelAll();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        // stopSelf leads to onDestroy, which stops scanning and location and drops the Handler.
        stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GPS);
            mHandler.removeMessages(MSG_BLE);
            mHandler.removeMessages(MSG_BLE_UPLOAD);
            mHandler.removeMessages(MSG_START_UPLOAD);
        }
        if (scanManager != null) {
            scanManager.stopScan();
            scanManager = null;
        }
        // destroyGps also nulls mHandler and the shared listener, so later callbacks that test
        // mHandler stop rescheduling.
        destroyGps();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        isStop = false;
        super.onDestroy();
    }

    /**
     * 检查蓝牙/GPS/权限状态，判断是否可以进行下一步操作
     *
     * @return 是否可以进行后续动作
     */
    private boolean checkStates() {
        // Both checks have side effects: checkGPS starts or tears down location, and checkBLE
        // starts or stops scanning. For example, with GPS on and Bluetooth on under beacon
        // priority, type becomes 3.
        if (checkGPS() && checkBLE()) {
            //两者都可用时按保存的优先级确定类型
            int priority = (int) SPUtils.get(this, "priority", Constants.PRIORITY_BLE);
            if (priority == Constants.PRIORITY_BLE) {
                type = 3;
            } else {
                type = 4;
            }
            return true;
        }
        // Reached when GPS is unusable, or when GPS works but Bluetooth is off; in the second case
        // checkBLE runs again with the same result, and checkGPS then sets type 1.
        if (checkBLE()) {
            type = 2;
            return true;
        }
        if (checkGPS()) {
            type = 1;
            return true;
        }
        sendError(ErrorCode.BOTH_CLOSED, getString(R.string.both_close));
        return false;
    }

    private boolean checkGPS() {
        // GPS off or no permission: the GPS cycle is cancelled and the location service is
        // released, so the next usable check builds a fresh one.
        if (!GPSUtils.gPSIsOPen(this) || !PermUtils.isGpsHasGranted(this)) {
            if (locationService != null) {
                if (mHandler != null)
                    mHandler.removeMessages(MSG_GPS);
                locationService.unregisterListener(locationService.getmListener());
                locationService.stop();
                locationService = null;
            }
            return false;
        }
        if (locationService == null)
            initLbs();
        return true;
    }

    public boolean checkBLE() {
        if (BloothUtils.isOpenBlooth()) {
            // Restarting the scan discards old results so selection only sees beacons from the new
            // scan; doiBeacon also schedules the first MSG_BLE.
            if (scanManager == null || !scanManager.isScanning()) {
                if (scanedResults != null) {
                    scanedResults.clear();
                    scanedResults = null;
                }
                doiBeacon();
            }
            return true;
        }
        // With Bluetooth off, the beacon cycle and the scan stop so that they are rebuilt once it
        // is back.
        if (mHandler != null)
            mHandler.removeMessages(MSG_BLE);
        if (scanManager != null) {
            scanManager.stopScan();
            scanManager = null;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GPS:
                if (checkStates()) {
                    // net_connected is only read here and never written by this class; a null
                    // handler also lets the request through.
                    if ((boolean) SPUtils.get(this, "net_connected", false) || mHandler == null) {
                        if (type == 3 || type == 4) {
                            if (locationService != null) {
                                // Nothing is rescheduled here; the location callback in initLbs
                                // posts the next MSG_GPS once the result arrives.
                                locationService.requestLocation();
                                return false;
                            }
                        }

                        if (type == 1 && locationService != null) {
                            locationService.requestLocation();
                            return false;
                        }

                        // Beacons only: the GPS cycle is cancelled and this message turns into a
                        // beacon selection.
                        if (type == 2) {
                            if (mHandler != null)
                                mHandler.removeMessages(MSG_GPS);
                            getBestDevice();
                        } else {
                            if (mHandler != null)
                                mHandler.sendEmptyMessageDelayed(MSG_GPS, 30000);
                        }
                    } else {
                        sendError(ErrorCode.NETWOKR_ERROR, getString(R.string.network_error));
                        mHandler.sendEmptyMessageDelayed(MSG_GPS, 30000);
                    }
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(MSG_GPS, 30000);
                }
                break;
            case MSG_BLE:
                if (checkStates()) {
                    if ((boolean) SPUtils.get(this, "net_connected", false) || mHandler == null) {
                        // Checked in order. Types 3 and 4 go to beacon selection.
                        if (type == 3 || type == 4) {
                            getBestDevice();
                        } else if (type == 1 && locationService != null) {
                            if (mHandler != null)
                                mHandler.removeMessages(MSG_BLE);
                            locationService.requestLocation();
                            return false;
                        } else if (type == 2) {
                            getBestDevice();
                        } else {
                            if (mHandler != null)
                                mHandler.sendEmptyMessageDelayed(MSG_BLE, 30000);
                        }
                    } else {
                        sendError(ErrorCode.NETWOKR_ERROR, getString(R.string.network_error));
                        mHandler.sendEmptyMessageDelayed(MSG_BLE, 30000);
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_BLE, 30000);
                    }
                }
                break;
            case MSG_BLE_UPLOAD:
                // GPS priority: if any upload succeeded within PRIORITY_TIME_OUT, the beacon is
                // not sent and selection runs again after BLE_DURATION. For example, a GPS upload
                // a moment ago skips this beacon.
                if (type == 4) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_BLE);
                        if (System.currentTimeMillis() - oldTime < Constants.PRIORITY_TIME_OUT) {
                            mHandler.sendEmptyMessageDelayed(MSG_BLE, Constants.BLE_DURATION);
                            return true;
                        } else {
                            OKBLEBeacon beacon = (OKBLEBeacon) msg.obj;
                            if (beacon != null) {
                                uploadiBeaconInfo(beacon);
                                return false;
                            } else {
                                mHandler.sendEmptyMessageDelayed(MSG_BLE, Constants.BLE_DURATION);
                                return true;
                            }
                        }
                    }
                }
                // GPS only: the beacon is discarded and no beacon cycle is rescheduled.
                if (type == 1) {
                    break;
                }
                // Other types upload the chosen beacon; a null beacon, meaning nothing passed the
                // UUID filter, retries selection after BLE_DURATION.
                OKBLEBeacon beacon = (OKBLEBeacon) msg.obj;
                if (beacon == null) {
                    mHandler.sendEmptyMessageDelayed(MSG_BLE, Constants.BLE_DURATION);
                    return true;
                }
                uploadiBeaconInfo(beacon);
                break;
            case MSG_START_UPLOAD:
                // If no source is usable, the start is retried every 30 seconds until one is.
                if (checkStates()) {
                    startPatrolUpload();
                } else {
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(MSG_START_UPLOAD, 30000);
                }
                break;
        }
        return false;
    }

    /**
     * 人员登录接口
     */
    private void doLogin(Intent intent) {
        // userNum is kept as the person's id for every later upload.
        userNum = intent.getStringExtra("user_num");
        String imei = intent.getStringExtra("imei");
        String projectId = intent.getStringExtra("project_id");
        BandDevice bandDevice = new BandDevice();
        bandDevice.setIdNo(userNum);
        bandDevice.setLoginDeviceIMEI(imei);
        bandDevice.setProjectCode(projectId);
        HttpManager.getInstance(this).post(bandDevice, new HttpCallBack<String>(this, "用户绑定设备", true, false) {
            @Override
            public void onSuccess(String data) {
                boolean success = false;
                JSONObject object = null;
                try {
                    object = new JSONObject(data);
                    // success is true only when the response has a true "success" field; a parse
                    // failure leaves it false and object null.
                    success = object.optBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendError(ErrorCode.BIND_FAILED, "用户绑定设备异常");
                }
                // A successful bind is the only path to MSG_START_UPLOAD.
                if (success) {
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(MSG_START_UPLOAD);
                } else {
                    // A server "msg" is passed on as BIND_ERROR; without one the generic
                    // BIND_FAILED is sent.
                    if (object == null || StringUtils.isEmpty(object.optString("msg"))) {
                        sendError(ErrorCode.BIND_FAILED, "用户绑定设备异常");
                    } else {
                        sendError(ErrorCode.BIND_ERROR, object.optString("msg"));
                    }
                }
            }

            @Override
            public void onFailure(VanException vanException) {
                if (vanException == null || vanException.getMsg() == null) {
                    sendError(ErrorCode.BIND_FAILED, vanException == null ? null : vanException.getMsg());
                } else {
                    // A failure whose message matches the project-not-exist string gets its own
                    // code, so the listener can tell a bad project id from other bind failures.
                    if (vanException.getMsg().equals(getString(R.string.project_not_exist))) {
                        sendError(ErrorCode.HTTP_NOT_PROJECT, getString(R.string.project_not_exist));
                    } else {
                        sendError(ErrorCode.BIND_FAILED, vanException.getMsg());
                    }
                }
            }

            @Override
            public void cancelAction(VanException vanException) {
                sendError(ErrorCode.BIND_CANCELED, vanException.getMsg());
            }
        });

    }

    /**
     * 开始蓝牙信标扫描
     */
    private void doiBeacon() {
        L.i("-------doiBeacon-------");
        // A new map and scan manager are built on every scan start; scanCallBack writes into this
        // map.
        scanedResults = new MyLinkedHashMap<>();
        scanManager = new OKBLEBeaconManager(this);
        scanManager.setBeaconScanCallback(scanCallBack);
        scanedResults.clear();
        scanManager.startScanBeacon();
        // The first selection waits BLE_DURATION, which gives the scan time to collect results.
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(MSG_BLE, Constants.BLE_DURATION);
    }

    private void getBestDevice() {
        if (scanedResults != null && scanedResults.size() > 0) {
            OKBLEBeacon realOKBLEBeacon = null;
            for (int i = 0; i < scanedResults.size(); i++) {
                if (scanedResults.get(i) != null) {
                    // Only beacons carrying one of two fixed UUIDs count, compared in lower case.
                    if ("76616e6b-6520-7365-7276-696365000000".equals(scanedResults.get(i).getUuid().toLowerCase()) ||
                            "fda50693-a4e2-4fb1-afcf-c6eb07647825".equals(scanedResults.get(i).getUuid().toLowerCase())) {
                        if (realOKBLEBeacon == null) {
                            realOKBLEBeacon = scanedResults.get(i);
                        } else {
                            // The first match is taken as it is; later ones replace it only with
                            // major and minor in 1 to 65535 and a strictly stronger RSSI. For
                            // example, -80 then -60 with major 10 and minor 5 switches, but -60
                            // with minor 0 does not.
                            if (scanedResults.get(i).getMajor() > 0 && scanedResults.get(i).getMajor() <= 65535 &&
                                    scanedResults.get(i).getMinor() > 0 &&
                                    scanedResults.get(i).getMinor() <= 65535 &&
                                    scanedResults.get(i).getRssi() > realOKBLEBeacon.getRssi()) {
                                realOKBLEBeacon = scanedResults.get(i);
                            }
                        }
                    }
                }
            }
            // Cleared so that the next pass only weighs beacons seen after this one.
            scanedResults.clear();
            Message msg = new Message();
            msg.what = MSG_BLE_UPLOAD;
            // obj is null when nothing matched; MSG_BLE_UPLOAD handles that by retrying.
            msg.obj = realOKBLEBeacon;
            if (mHandler != null)
                mHandler.sendMessage(msg);
        } else {
            // No beacon seen at all: retry in 30 seconds unless the service is stopping.
            sendError(ErrorCode.BLE_GET_DEVICE_FAILED, getString(R.string.ble_get_device_failed));
            if (!isStop()) {
                if (mHandler != null)
                    mHandler.sendEmptyMessageDelayed(MSG_BLE, 30000);
            }
        }
    }

    private void uploadiBeaconInfo(OKBLEBeacon realOKBLEBeacon) {
        UploadBluetoothData uploadBluetoothData = new UploadBluetoothData();
        // The label code is the hex of major followed directly by the hex of minor, with no
        // separator; for example, major 10 and minor 255 give decToHex(10) then decToHex(255).
        uploadBluetoothData.setSignalLabelCode(NumeralUtils.decToHex(realOKBLEBeacon.getMajor()) + NumeralUtils.decToHex(realOKBLEBeacon.getMinor()));
        uploadBluetoothData.setIdNo(userNum);
        uploadBluetoothData.setType(2);
        HttpManager.getInstance(this).post(uploadBluetoothData, new HttpCallBack<UsableOrg>(this, "获取信标位置", true, false) {
            @Override
            public void onSuccess(UsableOrg data) {
                // Success stamps oldTime, which holds back GPS uploads under beacon priority, and
                // schedules the next selection after BLE_DURATION.
                if (data.isSuccess()) {
                    if (mHandler != null) {
                        oldTime = System.currentTimeMillis();
                        mHandler.sendEmptyMessageDelayed(MSG_BLE, Constants.BLE_DURATION);
                    }
                    L.i("------iBeacon Success-----");
                } else {
                    if (mHandler != null) {
                        sendError(ErrorCode.BLE_UPLOAD_FAILED, data.getMsg());
                        mHandler.sendEmptyMessageDelayed(MSG_BLE, 30000);
                    }
                }
            }

            @Override
            public void onFailure(VanException vanException) {
                if (mHandler != null) {
                    sendError(ErrorCode.BLE_UPLOAD_FAILED, vanException.getMsg());
                    mHandler.sendEmptyMessageDelayed(MSG_BLE, 30000);
                }
            }

            @Override
            public void cancelAction(VanException vanException) {
                // A cancellation is only reported; no further MSG_BLE is posted from here.
                sendError(ErrorCode.BLE_UPLOAD_CANCEL, vanException.getMsg());
            }
        });
    }

    OKBLEBeaconManager.OKBLEBeaconScanCallback scanCallBack = new OKBLEBeaconManager.OKBLEBeaconScanCallback() {
        @Override
        public void onScanBeacon(OKBLEBeacon okbleBeacon) {
            // Negative major and minor values are shifted by 65536 into the 0 to 65535 range that
            // getBestDevice checks; for example, -1 becomes 65535 and -32768 becomes 32768.
            if (okbleBeacon.getMajor() < 0) {
                okbleBeacon.setMajor(okbleBeacon.getMajor() + 65536);
            }
            if (okbleBeacon.getMinor() < 0) {
                okbleBeacon.setMinor(okbleBeacon.getMinor() + 65536);
            }
            // A beacon seen again overwrites its earlier entry with the newer reading, including
            // its RSSI.
            scanedResults.put(okbleBeacon.getIdentifier(), okbleBeacon);
        }
    };

    /**
     * GPS处理
     */
    private void initLbs() {
        locationService = new LocationService(this);
        // The service's own listener is registered before start; checkGPS and destroyGps
        // unregister that same listener.
        locationService.registerListener(locationService.getmListener());
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.setCallBack(new LocationService.LocationCallBack() {
            @Override
            public void finish(LbsLocation location) {
                if (location.isSuccess()) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_GPS);
                        // Beacons only: the fix is dropped and no GPS message is posted, which
                        // leaves the beacon cycle in charge.
                        if (type != 2) {
                            if (type == 3) {
                                // Beacon priority: a fix within PRIORITY_TIME_OUT of the last
                                // successful upload is not sent, and the next request comes after
                                // GPS_DURATION.
                                if (System.currentTimeMillis() - oldTime < Constants.PRIORITY_TIME_OUT) {
                                    mHandler.sendEmptyMessageDelayed(MSG_GPS, Constants.GPS_DURATION);
                                    return;
                                }
                            }
                            uploadGpsLocation(location);
                        }
                    }
                } else {
                    // A failed fix is reported and retried in 30 seconds unless a stop was
                    // requested.
                    sendError(ErrorCode.GPS_GET_LOCATION_FAILED, getString(R.string.gps_get_location_failed));
                    if (isStop()) {
                        return;
                    }
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(MSG_GPS, 30000);
                }
            }
        });
        locationService.start();
    }

    private void uploadGpsLocation(LbsLocation location) {
        UploadGpsData uploadGpsData = new UploadGpsData();
        // Sent as type 3 with longitude and latitude as decimal strings, tagged with the bound
        // person's id.
        uploadGpsData.setIdNo(userNum);
        uploadGpsData.setLongitude(String.valueOf(location.getLongitude()));
        uploadGpsData.setLatitude(String.valueOf(location.getLatitude()));
        uploadGpsData.setType(3);
        HttpManager.getInstance(this).post(uploadGpsData, new HttpCallBack<UsableOrg>(this, "上传GPS位置", true, false) {
            @Override
            public void onSuccess(UsableOrg data) {
                if (data.isSuccess()) {
                    // A stop requested while the request was in flight ends the cycle here.
                    if (isStop())
                        return;
                    if (mHandler != null) {
                        // Stamping oldTime holds back beacon uploads under GPS priority for
                        // PRIORITY_TIME_OUT.
                        oldTime = System.currentTimeMillis();
                        mHandler.sendEmptyMessageDelayed(MSG_GPS, Constants.GPS_DURATION);
                    }
                    L.i("------GPS Success-----");
                } else {
                    sendError(ErrorCode.GPS_UPLOAD_FAILED, data.getMsg());
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(MSG_GPS, 30000);
                }
            }

            @Override
            public void onFailure(VanException vanException) {
                if (mHandler != null) {
                    sendError(ErrorCode.GPS_UPLOAD_FAILED, vanException.getMsg());
                    mHandler.sendEmptyMessageDelayed(MSG_GPS, 30000);
                }
            }

            @Override
            public void cancelAction(VanException vanException) {
                sendError(ErrorCode.GPS_UPLOAD_CANCEL, vanException.getMsg());
            }
        });
    }

    /**
     * 发送错误消息
     */
    private void sendError(int code, String msg) {
        // The static listener receives the code and message. Without one, a broadcast carrying
        // only the action is sent, so receivers learn that an error happened but not which one.
        if (mListener != null) {
            mListener.onError(code, msg);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.norderia.error_listener");
            sendBroadcast(intent);
        }
    }

    /**
     * 摧毁GPS服务
     */
    private void destroyGps() {
        if (locationService != null) {
            locationService.unregisterListener(locationService.getmListener());
            locationService.stop();
            locationService = null;
        }

        if (mHandler != null) {
            // With the handler cleared, callbacks that arrive later and test it do nothing more.
            mHandler = null;
        }
        if (mListener != null) {
            // The shared listener is cleared, so a later run reports errors by broadcast until a
            // new listener is set.
            mListener = null;
        }
    }

    private boolean isStop() {
        return isStop;
    }

    /**
     * Protected and static, so code in this package or a subclass can set it at any time; it
     * replaces the earlier listener for every instance.
     */
    protected static void setLocaTrackListener(LocationTrackListener listener) {
        mListener = listener;
    }

}
