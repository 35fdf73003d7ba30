/*
 * Registers a broadcast receiver for client intents, restricted to senders holding the given
 * permission, then starts an external SIP service in the foreground.
 */
package com.valletra.sipservice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

public final class SipSender {

    static void init(Context context) {
        // 注册register
        context.registerReceiver(new SipClientReceiver(),
                new IntentFilter("com.vanrui.sip.client"),
                "com.vanrui.sip",
                null
        );
        // start foreground service
        Intent sipService = new Intent("com.vanrui.sip");
        // An explicit component is needed because Android does not start services from implicit
        // intents.
        sipService.setClassName("com.vanrui.sipservice", "com.vanrui.ss.core.SipService");
        ContextCompat.startForegroundService(context, sipService);
    }
}
