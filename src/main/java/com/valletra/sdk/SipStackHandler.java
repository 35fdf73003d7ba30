/*
 * Holds one lazily created, process-wide ISipCore: init sets up the camera context and builds it
 * on the first call, getDefault returns it or null with an error log, and clearDefaultSipManager
 * only drops the reference so a later init builds a new one.
 */
package com.valletra.sdk;

import android.app.Application;

import com.valletra.sdk.manager.CameraManager;
import com.valletra.sdk.pjsua2.ISipCore;
import com.valletra.sdk.pjsua2.Logger;
import com.valletra.sdk.pjsua2.SipManager;

public class SipStackHandler {
    private final static String TAG = "SipStackHandler";
    private volatile static ISipCore mDefaultSipManager;

    public static ISipCore init(Application context) {
        if (null == mDefaultSipManager) {
            synchronized (SipStackHandler.class) {
                // Rechecked under the lock so racing callers create only one manager and set up
                // the camera context only once; the volatile field makes the unlocked first check
                // see a fully built instance.
                if (null == mDefaultSipManager) {
                    //init context
                    CameraManager.getInstance().initCameraContext(context);
                    mDefaultSipManager = new SipManager(context);
                }
            }
        }

        return mDefaultSipManager;
    }

    public static ISipCore getDefault() {
        if (null == mDefaultSipManager) {
            Logger.e(TAG, "please init first");
        }

        return mDefaultSipManager;
    }

    public static void clearDefaultSipManager() {
        mDefaultSipManager = null;
    }

}
