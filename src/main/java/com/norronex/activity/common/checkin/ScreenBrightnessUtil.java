/*
 * Reads and sets the brightness override of a single activity's window through its layout params,
 * leaving the system setting alone. Values from 0 to 1 fix the brightness, and a negative value
 * means the window follows the system brightness.
 */
package com.norronex.activity.common.checkin;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightnessUtil {

    public static void setActivityBrightness(Activity mContext, float brightness) {
        Window localWindow = mContext.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.screenBrightness = brightness;
        // Changing the returned params object alone has no visible effect; passing it back to
        // setAttributes applies the new brightness.
        localWindow.setAttributes(localLayoutParams);
    }

    public static float getActivityBrightness(Activity mContext) {
        Window localWindow = mContext.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        return localLayoutParams.screenBrightness;
    }
}
