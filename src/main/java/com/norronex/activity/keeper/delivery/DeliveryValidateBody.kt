package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

/**
 * 校验提交body
 */
data class DeliveryValidateBody(
    @SerializedName("record_id")
    val recordId:Int,
    //状态
    val status:Int,
    //驳回原因类型码
    @SerializedName(value = "reason_type")
    val reasonType:Int?,
    //驳回原因描述
    @SerializedName(value = "reason_extra")
    val reasonExtra:String?
) {
}
