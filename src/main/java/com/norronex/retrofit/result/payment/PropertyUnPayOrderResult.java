/*
 * Response carrying the order number strings from order_no_list; the list is null if the key is
 * missing.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertyUnPayOrderResult {

    @SerializedName("order_no_list")
    public List<String> orderNoList;

}
