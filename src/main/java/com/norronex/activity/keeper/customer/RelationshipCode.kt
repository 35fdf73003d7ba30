/*
 * Reply holding an invitation QR code. The defaults (empty URL, record -1, false) apply only when
 * an instance is built in code.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class RelationshipCode(

        // 二维码
        @SerializedName("code_url") val codeUrl: String = "",
        // 邀请记录ID
        @SerializedName("record_id") val recordId: Int = -1,
        // 是否已经是系统用户
        @SerializedName("is_user_exist") val isUserExist: Boolean = false
)
