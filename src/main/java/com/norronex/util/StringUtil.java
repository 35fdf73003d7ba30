package com.norronex.util;

/**
 * The older screens' host check; see StringUtils.isHostMatchRequired.
 */
public class StringUtil {
    public static boolean isHostMatchSmile(String host) {
        return StringUtils.isHostMatchRequired(host);
    }
}
