/*
 * Static display helpers: one pins a Resources configuration to the device's stable screen density
 * so the system display-size setting stops scaling layouts, the other rounds a double half-up into
 * a whole-number string.
 */
package com.norronex.activity.elderly.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 显示相关工具类
 *
 */
public class DisplayUtils {

    private static final String TAG = "DisplayUtils";

    //固定使用设备稳定的屏幕密度，屏蔽系统显示大小设置的影响
    public static void blockSystemSizeChange(Resources res) {
        Configuration config = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The configuration is rewritten and reapplied only when the current density differs,
            // so repeated calls do nothing; below Android N the method leaves everything
            // unchanged.
            if (res.getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
    }

    private DisplayUtils() {
    }

    /**
     * 四舍五入取整数
     */
    public static String formatKeepInteger(double value) {
        // HALF_UP rounds away from zero, so 2.5 gives "3" and -2.5 gives "-3", and setScale(0)
        // leaves no decimal point in the string.
        return new BigDecimal(value).setScale(0, RoundingMode.HALF_UP).toString();
    }

}
