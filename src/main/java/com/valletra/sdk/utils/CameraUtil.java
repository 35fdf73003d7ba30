/*
 * Converts the current display rotation into the pjsip media orientation.
 */
package com.valletra.sdk.utils;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.valletra.sdk.pjsua2.Logger;

import org.pjsip.pjsua2.pjmedia_orient;

public class CameraUtil {

    private final static String TAG = "CameraUtil";

    public static pjmedia_orient getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        Logger.d(TAG, "rotation " + rotation);
        // Each result equals the screen rotation plus 270 degrees, modulo 360. For example,
        // ROTATION_0 gives 270, ROTATION_90 gives NATURAL and ROTATION_180 gives 90.
        switch (rotation) {
            case Surface.ROTATION_0:
                return pjmedia_orient.PJMEDIA_ORIENT_ROTATE_270DEG;
            case Surface.ROTATION_90:
                return pjmedia_orient.PJMEDIA_ORIENT_NATURAL;
            case Surface.ROTATION_180:
                return pjmedia_orient.PJMEDIA_ORIENT_ROTATE_90DEG;
            case Surface.ROTATION_270:
                return pjmedia_orient.PJMEDIA_ORIENT_ROTATE_180DEG;
            // Any value outside the four Surface constants yields UNKNOWN.
            default:
                return pjmedia_orient.PJMEDIA_ORIENT_UNKNOWN;
        }
    }

}
