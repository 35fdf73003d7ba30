/*
 * Payment result with a time, amount, order number, method, mobile, and service code and name;
 * every field is a string, including pay_amount.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentResult {
    @SerializedName("pay_time")
    public String payTime;
    @SerializedName("pay_amount")
    public String payAmount;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("payment_method")
    public String paymentMethod;
    public String mobile;
    @SerializedName("serv_code")
    public String servCode;
    @SerializedName("serv_name")
    public String servName;

}
