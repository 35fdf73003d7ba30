/*
 * Public-field payload for a position report. It combines location fix, sensor, device and switch
 * state with the beacon points seen nearby. The constructor fills versionNumber from the app's
 * version name.
 */
package com.norronex.ble.beacon;

import com.blankj.utilcode.util.AppUtils;

import java.util.List;

public class FacilityPositionExtend {

    public String versionNumber;

    public Long reportDate;

    public String aoiName;

    public String locationDetail;

    public String buildingId;

    /**
     * These are boxed, so unlike the primitive fields they stay null until assigned instead of
     * defaulting to zero.
     */
    public Double latitude;

    public Double longitude;

    public String floor;

    public float pressure;

    public float speed;

    public int locationType;

    public String iccid;

    public int gpsAccuracyStatus;

    public List<PointList> pointList;

    public boolean isStepAccessEnabled;

    public int steps;

    public String errorCode;

    public String errorInfo;

    public String deviceId;

    public String deviceModel;

    public float bearing;

    public float accuracy;

    public boolean hasPressureSensor;

    public boolean locationSwitch;

    public boolean bluetoothSwitch;

    public String poiName;

    /** The phone's battery level, which LocationInfoUtils reports. */
    public String battery;

    public FacilityPositionExtend() {
        versionNumber = AppUtils.getAppVersionName();
    }

    /**
     * One nearby beacon, filled by BluetoothHelper.getLists from pointId, rssi and the battery
     * string taken from the beacon's name.
     */
    public static class PointList{
        public String code;
        public int signalStrength;
        public String battery;
    }

    public double altitude;
    public boolean location;
    public boolean bluetooth;
    public boolean backgroundLocation;

    public int emptyLocation;
}
