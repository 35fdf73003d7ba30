/*
 * Gson request body for adding a customer, with a non-null name, mobile number and house list
 * under snake_case keys.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class AddCustomerBody(
    @SerializedName("real_name") val real_name: String,
    @SerializedName("houses") val houses: List<HouseBody>,
    @SerializedName("mobile") val mobile: String
)
