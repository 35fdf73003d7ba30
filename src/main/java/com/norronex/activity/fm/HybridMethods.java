/*
 * Names the native methods that a hybrid web page may call, each as a string constant. All fifteen
 * names are collected in METHODS, so a caller can check a requested name with a single lookup.
 * Adding a constant without also adding it to METHODS leaves it out of that check.
 */
package com.norronex.activity.fm;

import java.util.Arrays;
import java.util.List;

/**
 * Hybrid Apps  Methods
 */

public class HybridMethods {

    public static final String NATIVE_METHOD_SET_WALLET_PASSWORD = "setPaymentPassword";
    public static final String NATIVE_METHOD_ZXING = "scanZxing";
    public static final String NATIVE_METHOD_CLOSE = "closeWeb";
    public static final String NATIVE_METHOD_WECHAT = "shareToWeChat";
    /**
     * Unlike its neighbours this name has no NATIVE_METHOD_ prefix, but it is still listed in
     * METHODS.
     */
    public static final String GET_CONNECTED_WIFI_INFO = "getSSid";
    public static final String NATIVE_METHOD_LOCAL_STORAGE_LIMITS = "getLocalStorageLimits";
    public static final String NATIVE_METHOD_LOCAL_STORAGE_USAGE = "getLocalStorageUsage";
    public static final String NATIVE_METHOD_WEBSQL_USAGE = "getWebSQLUsage";
    public static final String NATIVE_METHOD_VACUUM_WEBSQL = "vacuumWebSQL";
    public static final String NATIVE_METHOD_TOCAPTURE = "toCapture";
    public static final String NATIVE_METHOD_FEEDBACK = "feedback";
    public static final String NATIVE_METHOD_FINISH_BIZ_TASK = "finishBizTask";
    public static final String NATIVE_METHOD_CALL_BAOJIE = "baojieImprovementTask";
    public static final String NATIVE_METHOD_START_FACE_BIO_AUTH = "startFaceBioAuth";
    /**
     * This method name is itself part of METHODS.
     */
    public static final String NATIVE_METHOD_EXISTS = "isMethodExists";

    /**
     * Arrays.asList returns a fixed-size list: contains and get work, but add or remove throws
     * UnsupportedOperationException, so the set of names can only change here in code.
     */
    public static final List<String> METHODS = Arrays.asList(
            NATIVE_METHOD_SET_WALLET_PASSWORD,
            NATIVE_METHOD_ZXING,
            NATIVE_METHOD_CLOSE,
            NATIVE_METHOD_WECHAT,
            GET_CONNECTED_WIFI_INFO,
            NATIVE_METHOD_LOCAL_STORAGE_LIMITS,
            NATIVE_METHOD_LOCAL_STORAGE_USAGE,
            NATIVE_METHOD_WEBSQL_USAGE,
            NATIVE_METHOD_VACUUM_WEBSQL,
            NATIVE_METHOD_TOCAPTURE,
            NATIVE_METHOD_FEEDBACK,
            NATIVE_METHOD_FINISH_BIZ_TASK,
            NATIVE_METHOD_CALL_BAOJIE,
            NATIVE_METHOD_START_FACE_BIO_AUTH,
            NATIVE_METHOD_EXISTS
    );

}
