package com.norderia.patrol_location.utils;

import android.util.Log;

/**
 * The SDK's log: lines go out only in debug mode, which init sets.
 */
public class L {
    private static final String TAG = "norderia";
    private static boolean isDebug = false;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
