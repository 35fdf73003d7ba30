/*
 * Holds one member invitation that Gson reads from JSON, mapping its snake_case keys onto these
 * properties. The house and project fields tie the invitation to a room.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so building an instance in code needs every value, and all are
 * read-only.
 */
data class MemberInvitation(
        @SerializedName("code") val code: String,
        @SerializedName("code_url") val codeUrl: String,
        @SerializedName("invitee_identity") val inviteeIdentity: Int,
        @SerializedName("invitee_mobile") val inviteeMobile: String,
        @SerializedName("status_code") val statusCode: Int,

        // 房间信息
        @SerializedName("house_code") val houseCode: String,
        @SerializedName("house_name") val houseName: String,
        @SerializedName("project_code") val projectCode: String,
        @SerializedName("project_name") val projectName: String,

        @SerializedName("expire_time") val expireTime: Long
)
