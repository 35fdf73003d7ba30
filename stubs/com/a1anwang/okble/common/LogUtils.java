// Stand-in for OKBLE's LogUtils: error lines to the Android log.
package com.a1anwang.okble.common;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "OKBLE";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
