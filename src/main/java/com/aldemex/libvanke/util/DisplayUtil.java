package com.aldemex.libvanke.util;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and px with the display metrics, and gives the screen size. The methods
 * without a context use the application given to init.
 */
public class DisplayUtil {
    private static Context sContext;

    public static void init(Application application) {
        sContext = application;
    }

    private static DisplayMetrics metrics() {
        return sContext.getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
