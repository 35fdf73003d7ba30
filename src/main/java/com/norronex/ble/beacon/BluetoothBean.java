package com.norronex.ble.beacon;

/**
 * One beacon of a scan: its point ID (hex major and minor), RSSI and battery.
 */
public class BluetoothBean {
    private String pointId;
    private int rssi;
    private String battery;

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }
}
