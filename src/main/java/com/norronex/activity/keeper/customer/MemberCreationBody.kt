/*
 * Gson request body inviting someone to a house, carrying the invitee's mobile and identity value.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class MemberCreationBody(
    @SerializedName("house_code")
    val houseCode: String,

    @SerializedName("invitee_mobile")
    val mobile: String,
    @SerializedName("invitee_identity")
    val identity: Int
)
