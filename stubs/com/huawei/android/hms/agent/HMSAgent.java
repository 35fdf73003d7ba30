// Stand-in for Huawei HMSAgent: HMS is not on this device, so a connect reports failure.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public final class HMSAgent {
    /** The code a connect reports when HMS is missing. */
    public static final int HMS_NOT_AVAILABLE = -1000;

    public static void connect(Activity activity, ConnectHandler callback) {
        if (callback != null) {
            callback.onConnect(HMS_NOT_AVAILABLE);
        }
    }
}
