package com.norronex.statusbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.libvanke.util.statusbar.StatusBarFontHelper;

/**
 * The screens' status bar: colour, transparency, text shade, and whether the content keeps
 * clear of it.
 */
public class StatusBarUtil {

    /**
     * Whether the content view keeps clear of the status bar.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * A transparent status bar over the content.
     */
    public static void setTranslucentStatus(Activity activity) {
        com.aldemex.libvanke.util.statusbar.StatusBarUtil.setTranslucent(activity);
    }

    /**
     * Dark status bar text and icons when dark is true; false where the system cannot change them.
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        return StatusBarFontHelper.setStatusBarMode(activity, dark);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
