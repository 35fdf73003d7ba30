/*
 * Reports whether the device has a Bluetooth adapter and whether it is switched on; a device
 * without an adapter yields false.
 */
package com.norderia.patrol_location.utils;

import android.bluetooth.BluetoothAdapter;

public class BloothUtils {

    public static boolean isOpenBlooth(){
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
