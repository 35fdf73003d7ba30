/*
 * Gson request body naming a project, house and customer with an identity value; identity has no
 * annotation, so its key stays as written.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class HouseSmsBody(
    @SerializedName("project_code")
    val projectCode: String,
    @SerializedName("house_code")
    val houseCode: String,
    @SerializedName("customer_id")
    val customerId: String,
    val identity: Int
)
