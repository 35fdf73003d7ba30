package com.aldemex.libvanke.util.statusbar;

import android.app.Activity;

/**
 * Implementations switch status bar text and icons between dark and light colors.
 */
public interface IStatusBarFontHelper {
    /**
     * 设置状态栏字体图标为深色
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回 true
     */
    boolean setStatusBarLightMode(Activity activity, boolean dark);
}
