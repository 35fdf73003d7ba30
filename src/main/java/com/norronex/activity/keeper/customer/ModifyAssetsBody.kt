/*
 * Request body that Gson serializes to change a customer's identity and house under a relation.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class ModifyAssetsBody(
        @SerializedName("customer_id") val customerId: String,
        @SerializedName("identity") val identity: Int,
        @SerializedName("relation_id") val relationId: String,
        @SerializedName("house_code") val houseCode: String,
        @SerializedName("project_code") val projectCode: String,
        @SerializedName("end_time") val endTime: String? = null
)
