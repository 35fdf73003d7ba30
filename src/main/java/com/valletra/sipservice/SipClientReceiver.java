package com.valletra.sipservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the broadcasts of the external SIP service app ("com.vanrui.sip.client"). That app is
 * not part of this build, so its events are only logged.
 */
public class SipClientReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SipClientReceiver", "event from " + intent.getStringExtra(SipConstants.KEY_PACKAGE_NAME) + ": " + intent.getExtras());
    }
}
