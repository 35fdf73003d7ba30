package com.norronex.util;

import android.os.Build;

/**
 * Which phone system the app runs on, and so which push channel it uses: Huawei's on EMUI,
 * JPush elsewhere.
 */
public class BuildProperties {
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_OTHER = "sys_other";

    public static String getSystem() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return SYS_EMUI;
        }
        if (manufacturer.contains("xiaomi")) {
            return SYS_MIUI;
        }
        return SYS_OTHER;
    }

    public static String getPushType() {
        return SYS_EMUI.equals(getSystem()) ? "huawei" : "jpush";
    }
}
