/*
 * Integer error codes carried by SDK error results. The 2022 range covers initialization and
 * network errors, 2023 the call module, and 2024 account calls.
 */
package com.valletra.sdk.pjsua2.exception;

/**
 * 错误码
 */
public final class SipExceptionCode {

    /**
     * Marks a result with no code. SipExceptionParser treats it as unset and substitutes its
     * default code.
     */
    public static final int UNSPECIFIED  = -1;
    
    /**
     * Private, so the class serves only as a holder of constants.
     */
    private SipExceptionCode() {}
    
    /**
     * call error
     * 呼叫失败
     */
    public static final int SDK_CALL_BACK = 20220000;

    /**
     * 初始化失败
     */
    public static final int INIT_FAILED = 20220001;

    /**
     * 初始化displayname 太长
     */
    public static final int INIT_DISPLAY_NAME_TOO_LONG = 20220002;

    /**
     * 初始化 sip信息错误
     */
    public static final int INIT_SIP_INFO_INVALID = 20220003;

    /**
     * 网络未连接
     */
    public static final int NET_NOT_CONNECTED = 20220004;
    
    /**
     * 账号发起呼叫失败
     */
    public static final int ACCOUNT_MAKE_CALL_FAILED = 20240001;
    
    //call module
    /**
     * 呼叫挂断失败
     */
    public static final int CALL_HANG_UP_FAILED = 20230001;

    /**
     * 接听失败
     */
    public static final int CALL_ANSWER_FAILED = 20230002;

    /**
     * 用户未登录
     */
    public static final int CALL_NOT_LOGIN = 20230003;

    /**
     * getinfo失败
     */
    public static final int CALL_GET_INFO_FAILED = 20230004;

    /**
     * 当前呼叫call数已达到了最大的call数；无法呼出；
     */
    public static final int CALL_MAX_LIMITED = 20230005;
}
