/*
 * Runs a timed Bluetooth LE scan for beacons that carry one fixed UUID, and publishes what it
 * finds to BluetoothHelper. startScan checks the adapter, installs a manufacturer-data filter,
 * clears earlier results and starts scanning. The scan callback fills mScanResultMap, keyed by
 * beacon identifier. When the configured interval elapses, the work task stops scanning, and
 * saveBestResult turns the map into BluetoothBean entries and hands them to the helper. A scan
 * ends either through that scheduled task or through stopScan, which cancels the task and clears
 * the helper's state.
 */
package com.norronex.ble.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.text.TextUtils;

import com.a1anwang.okble.beacon.OKBLEBeacon;
import com.a1anwang.okble.beacon.OKBLEBeaconManager;
import com.google.gson.Gson;
import com.norronex.ble.beacon.utils.NumUtils;
import com.norronex.dao.kv.KeyValue;
import com.norronex.http.response.LocationResult;
import com.norronex.service.report.heartbeat.WorkTask;
import com.norronex.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BluetoothBeacon {

    private static final String TAG = "BluetoothBeacon";

    /**
     * The callback keeps only advertisements whose UUID equals this string, ignoring case. With
     * its dashes removed, the same string supplies the 16 bytes of the scan filter.
     */
    public static final String UUID = "76616e6b-6520-7365-7276-696365000000";
    private final Context mContext;
    private final OKBLEBeaconManager mBeaconManager;
    private final BluetoothHelper mController = BluetoothHelper.getInstance();
    private boolean isFirstTime = true;
    /**
     * Maps each beacon identifier to its latest sighting, so a repeated identifier overwrites the
     * earlier entry and its timestamp. The scan callback writes this map and saveBestResult reads
     * it through a concurrent map.
     */
    private final Map<String, OkBleBeaconWrapper> mScanResultMap = new ConcurrentHashMap<>();

    private final WorkTask workTask;

    private final OKBLEBeaconManager.OKBLEBeaconScanCallback mScanCallback = new OKBLEBeaconManager.OKBLEBeaconScanCallback() {
        @Override
        public void onScanBeacon(OKBLEBeacon okbleBeacon) {
            if (UUID.equalsIgnoreCase(okbleBeacon.getUuid())) {
                // A negative major or minor is shifted up by 65536. For example, -1 becomes 65535
                // and -32768 becomes 32768.
                if(okbleBeacon.getMajor()<0){
                    okbleBeacon.setMajor(okbleBeacon.getMajor()+65536);
                }
                if(okbleBeacon.getMinor()<0){
                    okbleBeacon.setMinor(okbleBeacon.getMinor()+65536);
                }
                LogUtil.d("扫描到蓝牙：" + okbleBeacon.getIdentifier());
                mScanResultMap.put(okbleBeacon.getIdentifier(), new OkBleBeaconWrapper(okbleBeacon, System.currentTimeMillis()));

            }
        }
    };

    public BluetoothBeacon(Context applicationContext) {
        // Only the application context is kept, so the beacon manager and the work task never hold
        // a shorter-lived context.
        this.mContext = applicationContext.getApplicationContext();
        mBeaconManager = new OKBLEBeaconManager(mContext);
        workTask = new WorkTask(mContext, "work_bluetooth");
    }

    private volatile boolean isScanning = false;

    private BluetoothBean lastBestDevice = null;

    public void startScan(final Context context) {
        // With no adapter, the results from the previous scan are published first, then the map is
        // emptied. stopScan then replaces the helper's list with an empty one.
        if(BluetoothAdapter.getDefaultAdapter()==null){
            saveBestResult(context);
            LogUtil.e("wft  BluetoothAdapter.getDefaultAdapter() == null mScanResultMap.clear()");
            mScanResultMap.clear();
            stopScan(context);
            return;
        }else if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
            // The flag is per instance, so only the first call that finds Bluetooth off tries to
            // enable it. Later calls just publish and stop, even if that attempt failed.
            if(isFirstTime){
                isFirstTime = false;
                try {
                    BluetoothAdapter.getDefaultAdapter().enable();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            saveBestResult(context);
            LogUtil.e("wft  isEnabled mScanResultMap.clear()");
            mScanResultMap.clear();
            stopScan(context);
            return;
        }
        LogUtil.d("report", "蓝牙开始");
        mBeaconManager.setBeaconScanCallback(mScanCallback);
        // The 23-byte pattern follows the manufacturer data layout noted below. The UUID's 16
        // bytes are copied in at offset 2, and the 5 trailing bytes stay zero.
        byte[] second = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        String uuid = UUID.replace("-", "");
        byte[] first = hexStringToByteArray(uuid);
        System.arraycopy(first, 0, second, 2, first.length);
        // The mask has ones only at indices 2 through 17, exactly where the UUID bytes sit, so the
        // 7 other pattern bytes play no part in matching.
        final byte[] manuDataMask = new byte[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
        // 设备类型beacon;
        // 厂商数据格式 0215 + 16字节uuid + 2字节major + 2字节minor + 1字节txPower，只匹配 uuid 部分
        ScanFilter filter = new ScanFilter.Builder()
                .setManufacturerData(76, second, manuDataMask)
                .build();
        List<ScanFilter> filterList = Collections.singletonList(filter);

        // Results held before this call are dropped from both the helper and the map before
        // scanning starts. A later publish therefore only covers beacons seen during this scan.
        BluetoothHelper.getInstance().clearBluetooth();

        KeyValue.INSTANCE.getReportSetting().gLocationConfig();

        LogUtil.e("wft  ! isPdaDevice mScanResultMap.clear()");
        mScanResultMap.clear();
        mBeaconManager.startScanBeacon(filterList);

        // The scan window comes from the location config. For example, 5000 gives a five-second
        // scan, after which the task stops scanning and publishes.
        long delayMillis = KeyValue.INSTANCE.getReportSetting().gLocationConfig().getBluetoothRateMillis();
        workTask.startTaskDelay(() -> {
            LogUtil.d("report", "蓝牙结束");
            mBeaconManager.stopScan();
            saveBestResult(context);
        }, delayMillis);
    }

    /**
     * Each pair of hex digits becomes one byte, for example "0aff" gives 0x0A and (byte) 0xFF. The
     * input must have even length, because an odd length makes charAt(i + 1) throw.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }


    /**
     * Cancelling the work task keeps a pending end-of-scan step from publishing after the scan is
     * stopped.
     */
    public void stopScan(Context context) {
        mBeaconManager.stopScan();
        workTask.stopTask();
        isScanning = false;
        // Passing null here leaves the helper's current beacon in place unless its last update is
        // over 60 seconds old.
        mController.setCurrentBluetooth(null);
        mController.setCurrentBluetoothList(context, null);
    }

    private void saveBestResult(Context context){
        // The strongest beacon is remembered in lastBestDevice, and an empty scan leaves the
        // previous value in place.
        BluetoothBean bestResult = getBestDevice();
        if (bestResult != null) {
            if (lastBestDevice != null) {
                TextUtils.equals(lastBestDevice.getPointId(), bestResult.getPointId());
            }
            lastBestDevice = bestResult;
        }
        List<BluetoothBean> data = getBeaconResultList();
        if (data.size() > 0) {
            LogUtil.e("wft " ,"本次扫描到最好的蓝牙设备：" + new Gson().toJson(data));
        } else {
            LogUtil.e("wft " ,"本次没扫描到蓝牙设备");
        }
        // Publishing refreshes the helper's timestamp and reports the beacon count, even when the
        // list is empty.
        mController.setCurrentBluetoothList(context, data);
    }

    /**
     * Returns the entry with the highest RSSI, or null when nothing was seen. Because the
     * comparison is strict, ties keep the earlier entry; for example, -70, -55, -55 yields the
     * first -55.
     */
    private BluetoothBean getBestDevice() {
        List<BluetoothBean> results = getBeaconResultList();
        BluetoothBean bluetoothBean = null;
        for (int i = 0; i < results.size(); i++) {
            if (i == 0) {
                bluetoothBean = results.get(0);
            } else {
                if (results.get(i).getRssi() > bluetoothBean.getRssi()) {
                    bluetoothBean = results.get(i);
                }
            }
        }
        return bluetoothBean;
    }

    /**
     * Builds one entry for each map entry, in the map's iteration order, whatever its sighting
     * time.
     */
    private List<BluetoothBean> getBeaconResultList() {
        List<BluetoothBean> list = new ArrayList<>();
        LocationResult locationResult = KeyValue.INSTANCE.getReportSetting().gLocationConfig();
        LogUtil.e("wft locationResult : ", new Gson().toJson(locationResult));
        LogUtil.e("wft mScanResultMap : ", new Gson().toJson(mScanResultMap));
        for (Map.Entry<String, OkBleBeaconWrapper> item : mScanResultMap.entrySet()) {
            LogUtil.e("wft add : " + (item.getValue().foundMillis + locationResult.getBluetoothRateMillis() >= System.currentTimeMillis()));
            BluetoothBean bluetoothBean = new BluetoothBean();
            // The point id is the upper-cased NumUtils.decToHex text of the major followed by that
            // of the minor.
            bluetoothBean.setPointId(NumUtils.decToHex(item.getValue().beacon.getMajor()).toUpperCase() + NumUtils.decToHex(item.getValue().beacon.getMinor()).toUpperCase());
            bluetoothBean.setRssi(item.getValue().beacon.getRssi());
            // The battery field is taken from the beacon's advertised name.
            bluetoothBean.setBattery(item.getValue().beacon.getName());
            list.add(bluetoothBean);
        }
        return list;
    }
}
