/*
 * Names a fixed set of operations as string constants and gathers 62 of the 64 into METHODS, a
 * list whose contains check tells whether a name is listed. Matching uses the string value with
 * equals, so it is exact and case-sensitive, and the Java constant name plays no part. Adding an
 * operation takes two steps: declare the constant and add it to METHODS, otherwise lookups on the
 * list miss it.
 */
package com.norronex.activity.common.web;

import java.util.Arrays;
import java.util.List;

public class HybridMethods {

    /**
     * Not placed in METHODS, so METHODS.contains("router") is false.
     */
    public static final String NATIVE_METHOD_ROUTER = "router";
    public static final String NATIVE_METHOD_CLOSE = "closeWeb";
    public static final String NATIVE_METHOD_WECHAT = "shareToWeChat";
    /**
     * Also absent from METHODS, unlike "scanZxing" just below; the two are different strings and
     * are matched separately.
     */
    public static final String NATIVE_METHOD_SCAN_QRCODE = "scanQRCode";
    public static final String NATIVE_METHOD_ZXING = "scanZxing";
    public static final String NATIVE_METHOD_SHOW_NAVI_BAR = "showNaviBar";
    public static final String NATIVE_METHOD_HIDE_NAVI_BAR = "hideNaviBar";
    /**
     * Each versioned capture name is its own exact string: "toCaptureMultipleV3" matches only that
     * entry, and a name such as "toCaptureMultipleV6" matches none.
     */
    public static final String NATIVE_METHOD_TOCAPTURE = "toCapture";
    public static final String NATIVE_METHOD_TOCAPTURE_SYSTEM = "toCaptureSystem";
    public static final String NATIVE_METHOD_TOCAPTURE_SYSTEM_V2 = "toCaptureSystemV2";
    public static final String NATIVE_METHOD_TOCAPTURE_MULTIPLE = "toCaptureMultiple";
    public static final String NATIVE_METHOD_TOCAPTURE_MULTIPLE_V2 = "toCaptureMultipleV2";
    public static final String NATIVE_METHOD_TOCAPTURE_MULTIPLE_V3 = "toCaptureMultipleV3";
    public static final String NATIVE_METHOD_TOCAPTURE_MULTIPLE_V4 = "toCaptureMultipleV4";
    public static final String NATIVE_METHOD_TOCAPTURE_MULTIPLE_V5 = "toCaptureMultipleV5";
    public static final String NATIVE_METHOD_FINISH_BIZ_TASK = "finishBizTask";
    public static final String NATIVE_METHOD_CALL_BAOJIE = "baojieImprovementTask";
    /**
     * This name is itself in METHODS, so a lookup for "isMethodExists" returns true.
     */
    public static final String NATIVE_METHOD_EXISTS = "isMethodExists";
    /**
     * Several constants differ from their values, as here and with preDeposit, getDeviceInfo,
     * readMessage and taskAssistantInfo; search by the value when tracing a call.
     */
    public static final String NATIVE_METHOD_SHOW_USER_INFO = "userInfoFaceEntry";
    public static final String NATIVE_METHOD_START_FACE_BIO_AUTH = "startFaceBioAuth";
    public static final String NATIVE_METHOD_VACUUM_WEBSQL = "vacuumWebSQL";
    public static final String NATIVE_METHOD_LOCAL_STORAGE_LIMITS = "getLocalStorageLimits";
    public static final String NATIVE_METHOD_LOCAL_STORAGE_USAGE = "getLocalStorageUsage";
    public static final String NATIVE_METHOD_WEBSQL_USAGE = "getWebSQLUsage";
    public static final String NATIVE_METHOD_SET_WALLET_PASSWORD = "setPaymentPassword";
    /**
     * This constant lacks the NATIVE_ prefix but is listed in METHODS like the others; the mixed
     * casing of "getSSid" must be matched exactly.
     */
    public static final String GET_CONNECTED_WIFI_INFO = "getSSid";
    public static final String NATIVE_LOGOUT = "logout";
    public static final String NATIVE_METHOD_FEEDBACK = "feedback";
    public static final String NATIVE_METHOD_ADVANCE_PAY = "preDeposit";
    public static final String NATIVE_METHOD_GET_APP_MSG = "getAppMsg";
    public static final String NATIVE_METHOD_GET_TASK_COMPLETE = "getTaskComplete";
    public static final String NATIVE_METHOD_ADD_NEW_CUSTOMER = "addNewCustomer";
    public static final String NATIVE_SHARE_IMG_TO_WECHAT = "shareImgToWeChat";
    public static final String NATIVE_SHARE_WXWORK = "shareWxwork";
    public static final String NATIVE_CALL_NUMBER = "callNumber";
    public static final String NATIVE_GET_LOCATION = "getLocation";
    public static final String NATIVE_GET_AMAP_LOCATION = "getAmapLocation";
    public static final String NATIVE_OPEN_MAP = "openMap";
    public static final String NATIVE_GET_UUID = "getDeviceInfo";
    public static final String NATIVE_OCR = "ocrDiscriminate";
    public static final String NATIVE_DOWNLOAD_FILE = "downLoadFile";
    public static final String NATIVE_GETWANRUISIP = "getWanRuiSip";
    public static final String NATIVE_ENDWANRUICALL = "endWanRuiCall";
    public static final String NATIVE_MAKEWANRUICALL = "makeWanRuiCall";
    public static final String NATIVE_SEND_IM_MESSAGE = "sendIMMessage";
    public static final String NATIVE_FACE_VERIFY = "faceCheck";
    public static final String NATIVE_NOTIFY_TASK = "notifyTaskStatus";
    public static final String NATIVE_SELECTTAB = "selectTab";
    public static final String NATIVE_SHOW_NOVICE_GUIDE = "showNoviceGuide";
    /**
     * contains does no prefix matching, so "notifyTaskStatus" and this value are independent, and
     * "notifyTask" alone matches neither.
     */
    public static final String NATIVE_NOTIFY_TASKASSIGNEDORTRANSFERRED = "notifyTaskAssignedOrTransferred";
    public static final String NATIVE_DOWNLOAD_IMAGE = "downLoadImage";
    public static final String NATIVE_DOWNLOAD_IMAGE_V2 = "downLoadImageV2";
    /**
     * Spelled "downloadTask" with a lowercase l, unlike "downLoadFile" and "downLoadImage"; each
     * must be sent with its own casing.
     */
    public static final String NATIVE_DOWNLOADTASK = "downloadTask";
    public static final String NATIVE_PLAY_VOICE = "readMessage";
    public static final String NATIVE_STOP_PLAY_VOICE = "stopReadMessage";
    public static final String NATIVE_SHAREMINIPROGRAM = "shareMiniprogram";
    public static final String NATIVE_TASK_ADD_ASSIST_BACK = "taskAssistantInfo";
    public static final String NATIVE_JUMP_TO_OTHER_APP = "jumpToOtherApp";
    public static final String NATIVE_ISFIRST_SHOW = "isFirstShow";
    /**
     * The two face-check variants share a prefix but are separate strings, and "faceCheck" alone
     * is a third, distinct entry.
     */
    public static final String NATIVE_FACECHECKWITHBASE64STRING = "faceCheckWithBase64String";
    public static final String NATIVE_FACECHECKWITHURL = "faceCheckWithURL";
    public static final String NATIVE_OPENMINIPROGRAM = "openMiniprogram";
    public static final String NATIVE_ISOLD = "isOld";
    public static final String NATIVE_CHECKHASBLACKAPP = "checkHasBlackApp";

    /**
     * Arrays.asList gives a fixed-size list: add and remove throw UnsupportedOperationException,
     * while set can still replace an entry even though the field is final. The order differs from
     * declaration order and no value repeats; contains scans linearly, so order affects only
     * lookup time.
     */
    public static final List<String> METHODS = Arrays.asList(
            NATIVE_METHOD_SET_WALLET_PASSWORD,
            NATIVE_METHOD_ZXING,
            NATIVE_LOGOUT,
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
            NATIVE_METHOD_EXISTS,
            NATIVE_METHOD_TOCAPTURE_MULTIPLE,
            NATIVE_METHOD_TOCAPTURE_SYSTEM,
            NATIVE_METHOD_SHOW_USER_INFO,
            NATIVE_METHOD_ADVANCE_PAY,
            NATIVE_METHOD_SHOW_NAVI_BAR,
            NATIVE_METHOD_HIDE_NAVI_BAR,
            NATIVE_METHOD_GET_APP_MSG,
            NATIVE_METHOD_GET_TASK_COMPLETE,
            NATIVE_METHOD_ADD_NEW_CUSTOMER,
            NATIVE_SHARE_IMG_TO_WECHAT,
            NATIVE_GET_LOCATION,
            NATIVE_GET_AMAP_LOCATION,
            NATIVE_SHARE_WXWORK,
            NATIVE_CALL_NUMBER,
            NATIVE_METHOD_TOCAPTURE_MULTIPLE_V2,
            NATIVE_METHOD_TOCAPTURE_SYSTEM_V2,
            NATIVE_OPEN_MAP,
            NATIVE_METHOD_TOCAPTURE_MULTIPLE_V3,
            NATIVE_GET_UUID,
            NATIVE_OCR,
            NATIVE_DOWNLOAD_FILE,
            NATIVE_GETWANRUISIP,
            NATIVE_ENDWANRUICALL,
            NATIVE_MAKEWANRUICALL,
            NATIVE_SEND_IM_MESSAGE,
            NATIVE_FACE_VERIFY,
            NATIVE_NOTIFY_TASK,
            NATIVE_SHOW_NOVICE_GUIDE,
            NATIVE_NOTIFY_TASKASSIGNEDORTRANSFERRED,
            NATIVE_DOWNLOAD_IMAGE,
            NATIVE_DOWNLOAD_IMAGE_V2,
            NATIVE_DOWNLOADTASK,
            NATIVE_PLAY_VOICE,
            NATIVE_STOP_PLAY_VOICE,
            NATIVE_SHAREMINIPROGRAM,
            NATIVE_METHOD_TOCAPTURE_MULTIPLE_V4,
            NATIVE_TASK_ADD_ASSIST_BACK,
            NATIVE_JUMP_TO_OTHER_APP,
            NATIVE_ISFIRST_SHOW,
            NATIVE_FACECHECKWITHBASE64STRING,
            NATIVE_FACECHECKWITHURL,
            NATIVE_METHOD_TOCAPTURE_MULTIPLE_V5,
            NATIVE_OPENMINIPROGRAM,
            NATIVE_ISOLD,
            NATIVE_CHECKHASBLACKAPP,
            NATIVE_SELECTTAB
    );

}
