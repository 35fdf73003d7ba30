/*
 * Request body holding one order number, sent as main_order_no and set only through the
 * constructor.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class PropertyCancelOrderParam {

    public PropertyCancelOrderParam(String mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }

    @SerializedName("main_order_no")
    public String mainOrderNo;

}
