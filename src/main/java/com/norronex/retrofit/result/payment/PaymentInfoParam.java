/*
 * Request carrying an order id, a pay type and a timeout; the constructor's time argument fills
 * timeout, which is sent under the key timeout.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoParam {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("pay_type")
    public String payType;
    public int timeout;

    public PaymentInfoParam(String orderId, String payType, int time) {
        this.orderId = orderId;
        this.payType = payType;
        timeout = time;
    }
}
