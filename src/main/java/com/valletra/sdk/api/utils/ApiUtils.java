/*
 * Validates SDK entry parameters in a fixed order and reports only the first one that fails.
 */
package com.valletra.sdk.api.utils;

import android.text.TextUtils;

import com.valletra.sdk.api.listener.SipInfoCallback;

/**
 * API utility class.
 */
public final class ApiUtils {

    private ApiUtils() {
    }

    /**
     * Checks the parameters; returns an error message, or null when all are valid.
     */
    public static String isParamsValid(String userId, String appKey, String appSecret, SipInfoCallback callback) {
        // Checks run in the order userId, appKey, appSecret, callback, so if both userId and
        // appKey are empty only the userId message comes back; TextUtils.isEmpty treats null and
        // "" alike.
        if (TextUtils.isEmpty(userId)) {
            return "\u53c2\u6570userId\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (TextUtils.isEmpty(appKey)) {
            return "\u53c2\u6570appKey\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (TextUtils.isEmpty(appSecret)) {
            return "\u53c2\u6570appSecret\u4e0d\u80fd\u4e3a\u7a7a";
        } else if (null == callback) {
            return "\u53c2\u6570callback\u4e0d\u80fd\u4e3a\u7a7a";
        }
        // A null result means success, so callers must test for null rather than for an empty
        // message.
        return null;
    }
}
