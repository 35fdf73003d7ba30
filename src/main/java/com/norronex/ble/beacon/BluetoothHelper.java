/*
 * Process-wide holder for the latest beacon results, shared by the scanner and by the report code.
 * It keeps one current beacon and the list from the last scan, both stamped through
 * bluetoothScannedMillis. Readers deep-copy the list before turning it into report entries or a
 * comma-separated id string.
 */
package com.norronex.ble.beacon;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CloneUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.service.report.ReportManager;
import com.norronex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum BluetoothHelper {
    INSTANCE;

    private BluetoothBean currentBluetooth;

    /**
     * A copy-on-write list, so the clones in getLists and getBluetoothListId iterate a snapshot
     * while setCurrentBluetoothList clears and refills it.
     */
    private final CopyOnWriteArrayList<BluetoothBean> bluetoothBeanList = new CopyOnWriteArrayList<>();
    /**
     * Both setters update this timestamp, so publishing a list also extends how long
     * currentBluetooth stays readable.
     */
    private long bluetoothScannedMillis;

    /**
     * 过期期限，超过此期限后，不再携带蓝牙数据。
     */
    private static final long EXPIRE_PERIOD = 60 * 1000L; // 60秒ms

    public static BluetoothHelper getInstance() {
        return INSTANCE;
    }

    public BluetoothBean getBluetoothData() {
        // For example, after an update at t=0, a call at 59 s returns the beacon and a call at 60
        // s returns null.
        if (System.currentTimeMillis() - bluetoothScannedMillis < EXPIRE_PERIOD) {
            return this.currentBluetooth;
        }
        return null;
    }

    public void setCurrentBluetooth(BluetoothBean bluetoothMsg) {
        if (bluetoothMsg != null) {
            this.currentBluetooth = bluetoothMsg;
            this.bluetoothScannedMillis = System.currentTimeMillis();
        } else {
            // A null argument clears the beacon only once the last update is more than 60 seconds
            // old, so at 30 s the old beacon stays.
            if (System.currentTimeMillis() - bluetoothScannedMillis > EXPIRE_PERIOD) {
                this.currentBluetooth = null;
            }
        }
    }

    public void setCurrentBluetoothList(Context context, List<BluetoothBean> msg) {
        // The timestamp is refreshed even when msg is null.
        bluetoothScannedMillis = System.currentTimeMillis();
        bluetoothBeanList.clear();
        if (msg != null) {
            bluetoothBeanList.addAll(msg);
        }
        // 上传蓝牙数量
        ReportManager.INSTANCE.onLocationBlueCount(context);
    }

    public List<FacilityPositionExtend.PointList> getLists() {
        List<BluetoothBean> cloneList = CloneUtils.deepClone(bluetoothBeanList, new TypeToken<List<BluetoothBean>>() {
        }.getType());
        List<FacilityPositionExtend.PointList> list = new ArrayList<>();
        // If the deep clone yields null, an empty list is returned rather than null.
        if (cloneList == null) return list;
        for (int i = 0; i < cloneList.size(); i++) {
            BluetoothBean item = cloneList.get(i);
            FacilityPositionExtend.PointList pointList = new FacilityPositionExtend.PointList();
            pointList.code = item.getPointId();
            pointList.signalStrength = item.getRssi();
            pointList.battery = item.getBattery();
            list.add(pointList);
        }
        LogUtil.d("report", " lists " + new Gson().toJson(list));
        return list;
    }

    public String getBluetoothListId() {
        List<BluetoothBean> cloneList = CloneUtils.deepClone(bluetoothBeanList, new TypeToken<List<BluetoothBean>>() {
        }.getType());
        StringBuilder builder = new StringBuilder();
        if (cloneList != null) {
            for (int i = 0; i < cloneList.size(); i++) {
                BluetoothBean item = cloneList.get(i);
                builder.append(item.getPointId()).append(",");
            }
        }
        String ids = builder.toString();
        // For example, ids "A1" and "B2" give "A1,B2", and an empty list gives null rather than an
        // empty string.
        if (!TextUtils.isEmpty(ids) && ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        if (TextUtils.isEmpty(ids)) return null;
        return ids;
    }

    /**
     * Does not reset bluetoothScannedMillis and does not report a new count.
     */
    public void clearBluetooth() {
        currentBluetooth = null;
        bluetoothBeanList.clear();
    }

}
