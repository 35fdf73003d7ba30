/*
 * Payment info response with a token, an order id, the amount as a string, an expiry, a product
 * name and an extra object holding a url.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoResult {
    public String token;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("trans_amt")
    public String transAmt;
    /**
     * Typed as Number, so callers choose the numeric type they read expire_at as.
     */
    @SerializedName("expire_at")
    public Number expireAt;
    public ExtraInfo extra;
    @SerializedName("prd_name")
    public String prdName;

    @Override
    public String toString() {
        // Nested ExtraInfo is printed through its own toString, and a null extra prints as null.
        return "PaymentInfoResult{" +
                "token='" + token + '\'' +
                ", orderId='" + orderId + '\'' +
                ", transAmt='" + transAmt + '\'' +
                ", prdName='" + prdName + '\'' +
                ", extra=" + extra +
                ", expireAt=" + expireAt +
                '}';
    }

    public class ExtraInfo {
        public String url;

        @Override
        public String toString() {
            return "ExtraInfo{" +
                    "url='" + url + '\'' +
                    '}';
        }
    }
}
