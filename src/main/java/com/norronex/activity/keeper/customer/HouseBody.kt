/*
 * Gson request body pairing a house code and project code with an identity number.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class HouseBody(
    @SerializedName("house_code")
    val house_code: String,
    @SerializedName("project_code")
    val project_code: String,
    @SerializedName("identity")
    val identity: Int,
)
