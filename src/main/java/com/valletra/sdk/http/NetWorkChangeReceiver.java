package com.valletra.sdk.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valletra.sdk.SipStackHandler;
import com.valletra.sdk.pjsua2.ISipCore;
import com.valletra.sdk.utils.NetUtils;

/**
 * Network state listener.
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {

    /**
     * The last known address. It stays empty until a non-null address is seen, so the first
     * broadcast is never treated as a change.
     */
    private String conn_ip = "";

    /**
     * Called when the network state changes.
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast takes only one path: an address change calls handleIpChange; otherwise a
        // connected network refreshes the registrations.
        if (isIpChange(context)) {
            ISipCore pjService = SipStackHandler.getDefault();
            if (null != pjService) {
                pjService.handleIpChange();
            }
        } else {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Network is connected: refresh the account registrations
                ISipCore pjService = SipStackHandler.getDefault();
                if (null != pjService) {
                    pjService.refreshAllAccount();
                }
            }
        }
    }

    /**
     * Checks whether the IP address has changed.
     *
     * @param context .
     * @return <br>
     * true: the IP address has changed
     * <br>
     * false: the IP address is unchanged
     */
    private boolean isIpChange(Context context) {
        boolean isChange = false;
        String current_ip = NetUtils.getIpAddress(context);
        if (current_ip != null) {
            // A change needs a recorded earlier address that differs. A null current address
            // leaves the recorded one untouched.
            if (!"".equals(conn_ip) && !current_ip.equals(conn_ip)) {
                isChange = true;
            }
            conn_ip = current_ip;
        }
        return isChange;
    }


}
