/*
 * String codes for four handover operations, each labelled by its comment: pass, reject, callback
 * and termination.
 */
package com.norronex.activity.handover;

public class HandoverConstant {
    /**
     * 通过
     */
    public static final String OPERATION_PASS = "pass";
    /**
     * 驳回
     */
    public static final String OPERATION_REJECT = "reject";
    /**
     * 退回
     */
    public static final String OPERATION_CALLBACK = "callback";
    /**
     * 终止
     */
    public static final String OPERATION_TERMINATION = "termination";
}
