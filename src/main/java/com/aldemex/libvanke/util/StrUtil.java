package com.aldemex.libvanke.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StrUtil {
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://\\S+$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
    }

    /**
     * An http, https or ftp address.
     */
    public static boolean isUrl(String str) {
        return str != null && URL.matcher(str.trim()).matches();
    }

    /**
     * The text without any whitespace; null stays null.
     */
    public static String clearWhiteSpace(String str) {
        return str == null ? null : str.replaceAll("\\s", "");
    }

    /**
     * 0 when the text is no integer.
     */
    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 0 when the text is no number.
     */
    public static double toDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True for "true" (any case) and "1".
     */
    public static boolean toBool(String str) {
        return str != null && ("true".equalsIgnoreCase(str.trim()) || "1".equals(str.trim()));
    }
}
