/*
 * Gson model carrying two totals: all customers, and how many of them are VIP.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;

public class CustomerCount {

    @SerializedName("customer_count")
    public int customerCount;

    @SerializedName("vip_count")
    public int vipCount;
}
