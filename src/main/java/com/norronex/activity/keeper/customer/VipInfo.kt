package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

/**
 * One VIP card of a customer, as AccountDetail.vipInfo lists them.
 */
data class VipInfo(
        @SerializedName("vip_type_name") val vipTypeName: String? = null,
        @SerializedName("vip_card_no") val vipCardNo: String? = null
)
