/*
 * Plain holder that pairs a beacon point id with its signal strength and battery string.
 */
package com.norronex.ble.beacon;

public class BluetoothMsg {

    public String pointId;
    public int rssi;
    public String battery;

    public BluetoothMsg(String pointId, int rssi, String battery) {
        this.pointId = pointId;
        this.rssi = rssi;
        this.battery = battery;
    }
}
