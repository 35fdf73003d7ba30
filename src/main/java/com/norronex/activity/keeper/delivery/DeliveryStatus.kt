package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * 交付状态信息
 */
data class DeliveryStatus(
    //记录id
    @SerializedName("record_id")
    val recordId: Int,
    //单据状态
    @SerializedName("data_status")
    val dataStatus: Int,
    //交付托管代收信息
    @SerializedName("property_autopay_status")
    val propertyAutopayStatus: Int,
    //交付计划单交付状态
    @SerializedName("plan_status")
    val planStatus: Int,
    //物业预付是否欠费
    @SerializedName("property_prepay_status")
    val propertyPrepayStatus: Int,
    //是否提交钥匙
    @SerializedName("key_status")
    val keyStatus: Int,
    //业主侧信息id
    @SerializedName("user_survey_id")
    val userSurveyId: Int?,
    //物业侧交付调查信息id
    @SerializedName("survey_id")
    val surveyId: Int?,
    //交付房源
    @SerializedName("house_list")
    val houseList: ArrayList<House>,
    //交付车位
    @SerializedName("carport_list")
    val carportList: ArrayList<CarPort>,
    //交付业主
    val user: User
) {
}
