/*
 * Reads and writes one activity window's brightness by copying its layout attributes, changing
 * screenBrightness and applying them back. The system-wide brightness setting is not touched.
 */
package com.evvemex.facematchlib.verify;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕亮度调整工具类
 **/
public class ScreenBrightnessUtil {

    /**
     * 设置当前activity亮度
     * @param screenBrightness 取值范围是0-1，如果是-1，没改变
     */
    public static void setActivityBrightness(Activity activity, float screenBrightness){

        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localLayoutParams.screenBrightness = screenBrightness;
        // The changed attributes take effect only once they are passed back through setAttributes.
        localWindow.setAttributes(localLayoutParams);
    }

    /**
     * 获取当前activity亮度
     * @return screenBrightness 取值范围是0-1，如果是-1，没改变
     */
    public static float getActivityBrightness(Activity activity){
        Window localWindow = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        return localLayoutParams.screenBrightness;
    }
}
