package com.norronex.util;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class ChannelUtil {

    /**
     * This set lists the channel names the checks below compare against.
     */
    private static Set<String> CHANNEL_SET = new HashSet<>();

    static {
        CHANNEL_SET.add("aldemex");
        CHANNEL_SET.add("bs");
        CHANNEL_SET.add("tianjiao");
        CHANNEL_SET.add("interphone");
    }

    /**
     * 判断是否是一户一验
     */
    public static boolean isInterphone() {
        // The current channel is fixed to "aldemex", so each check compares two fixed strings and
        // gives the same result every time.
        return TextUtils.equals("aldemex", "interphone");
    }

    /**
     * 判断是否是天骄版
     */
    public static boolean isTianJiao() {
        return TextUtils.equals("aldemex", "tianjiao");
    }

    /**
     * 判断是否为报事2.0版本
     */
    public static boolean isBu2() {
        return TextUtils.equals("aldemex", "bs");
    }

    /**
     * 返回当前版本
     */
    public static String getCurrentChannel() {
        return "aldemex";
    }

}
