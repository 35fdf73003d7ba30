// Stand-in for OKBLE's OKBLEBeaconManager: there is no Bluetooth radio here, so a scan runs but finds no beacon.
package com.a1anwang.okble.beacon;

import android.bluetooth.le.ScanFilter;
import android.content.Context;

import java.util.List;

public class OKBLEBeaconManager {
    public interface OKBLEBeaconScanCallback {
        void onScanBeacon(OKBLEBeacon beacon);
    }

    private OKBLEBeaconScanCallback callback;
    private boolean scanning;

    public OKBLEBeaconManager(Context context) {
    }

    public void setBeaconScanCallback(OKBLEBeaconScanCallback callback) {
        this.callback = callback;
    }

    public void startScanBeacon() {
        scanning = true;
    }

    public void startScanBeacon(List<ScanFilter> filters) {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }
}
