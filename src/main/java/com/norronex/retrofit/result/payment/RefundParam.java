/*
 * Request body for a refund, with the order number sent as main_order_no and the reason as
 * refund_reason, both set by the constructor.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class RefundParam {

    @SerializedName("main_order_no")
    public String mainOrderNo;
    @SerializedName("refund_reason")
    public String refundReason;

    public RefundParam(String mainOrderNo, String refundReason) {
        this.mainOrderNo = mainOrderNo;
        this.refundReason = refundReason;
    }
}
