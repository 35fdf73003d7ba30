/*
 * Gson-mapped record of one owner tied to a house, the element type of the owner list. Its
 * snake_case JSON keys map onto camelCase properties, while mobile keeps its own name.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

/**
 * propertyStatus is the only var, so it can change after parsing; vip is held as a String, not a
 * Boolean.
 */
data class ExistingOwner(
    @SerializedName("avatar_url")
    val avatarUrl: String,
    @SerializedName("customer_id")
    val customerId: String,
    @SerializedName("identity_type")
    val identityType: Int,
    @SerializedName("is_vip")
    val vip: String,
    val mobile: String,
    @SerializedName("property_status")
    var propertyStatus: Int,
    @SerializedName("real_name")
    val realName: String,
    @SerializedName("relation_id")
    val relationId: String
)
