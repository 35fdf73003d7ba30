package com.norronex.http.response;

/**
 * How the staff member's device reports where it is: whether location and beacons are uploaded,
 * whether the device is a PDA, and how long each location and beacon scan lasts. A new instance
 * uploads nothing.
 */
public class LocationResult {
    private boolean uploadLocation;
    private boolean uploadBluetooth;
    private boolean pdaDevice;
    private long locationDurationMillis;
    private long bluetoothRateMillis;

    public boolean needUploadLocation() {
        return uploadLocation;
    }

    public boolean needUploadBluetooth() {
        return uploadBluetooth;
    }

    public boolean isPdaDevice() {
        return pdaDevice;
    }

    public long getLocationDurationMillis() {
        return locationDurationMillis;
    }

    public long getBluetoothRateMillis() {
        return bluetoothRateMillis;
    }
}
