package com.valletra.sdk.utils;

import android.util.Log;

/**
 * Debug log of the SIP views.
 */
public final class SipLog {

    private SipLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
