package com.norronex.util;

import android.content.Context;
import android.content.res.Configuration;

import com.aldemex.libvanke.util.ApplicationUtils;

/**
 * dp to px with the display metrics; the methods without a context use the application's.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(ApplicationUtils.getAppContext(), dp);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
