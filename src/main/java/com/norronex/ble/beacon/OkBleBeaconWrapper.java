package com.norronex.ble.beacon;

import com.a1anwang.okble.beacon.OKBLEBeacon;

/**
 * A beacon sighting and when it was seen.
 */
public class OkBleBeaconWrapper {
    public OKBLEBeacon beacon;
    public long foundMillis;

    public OkBleBeaconWrapper(OKBLEBeacon beacon, long foundMillis) {
        this.beacon = beacon;
        this.foundMillis = foundMillis;
    }
}
