package com.norronex.activity.keeper.delivery

/**
 * 接口返回的资料详情
 */

data class DeliveryDetail(
    /** 资料状态 @see [DeliveryConstant.DataStatus]*/
    val status: Int,
    val data: DeliveryDetailData
)
