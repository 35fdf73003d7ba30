package com.norderia.patrol_location.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norderia.patrol_location.utils.NetTools;
import com.norderia.patrol_location.utils.SPUtils;

/**
 * Keeps "net_connected" up to date; the upload loop of PriorityService reads it.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SPUtils.put(context, "net_connected", NetTools.isConnected(context));
    }
}
