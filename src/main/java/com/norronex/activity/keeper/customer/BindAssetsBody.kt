/*
 * Gson request body binding a customer to a house in a project under a given identity; only
 * end_time is optional and defaults to null.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class BindAssetsBody(
    @SerializedName("customer_id") val customerId: String,
    @SerializedName("project_code") val projectCode: String,
    @SerializedName("house_code") val houseCode: String,
    @SerializedName("identity") val identity: String,
    @SerializedName("end_time") val endTime: String? = null
)
