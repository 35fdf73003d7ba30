/*
 * Thin wrappers over android.util.Log; the overloads without a tag use TAG.
 */
package com.norronex.util;

import android.util.Log;

/**
 * The app's log lines, to LogCat.
 */
public class LogUtil {
    private static final String TAG = "norronex";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(Throwable throwable) {
        // The throwable's text becomes the message, and its stack trace is attached to the log
        // line.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
