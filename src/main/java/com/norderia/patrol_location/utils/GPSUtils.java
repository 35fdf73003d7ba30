/*
 * Checks the system location switches.
 */
package com.norderia.patrol_location.utils;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtils {

    /**
     * True when satellite or network location is switched on.
     */
    public static boolean gPSIsOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so network-only location counts as on; a missing
        // LocationManager counts as off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
