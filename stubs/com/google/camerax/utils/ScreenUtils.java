// Stand-in for the CameraX wrapper's ScreenUtils (a Kotlin object): the app's screen size.
package com.google.camerax.utils;

import android.content.Context;

public final class ScreenUtils {
    public static final ScreenUtils INSTANCE = new ScreenUtils();

    private ScreenUtils() {
    }

    public int getAppScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getAppScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
