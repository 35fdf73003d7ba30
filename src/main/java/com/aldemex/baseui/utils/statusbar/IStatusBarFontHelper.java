/*
 * Declares one call that takes an activity and a dark-mode flag and returns a boolean.
 */
package com.aldemex.baseui.utils.statusbar;

import android.app.Activity;

/**
 * 描述 : 修改状态栏字体
 */
public interface IStatusBarFontHelper {
    boolean setStatusBarLightMode(final Activity activity, final boolean darkmode);
}
