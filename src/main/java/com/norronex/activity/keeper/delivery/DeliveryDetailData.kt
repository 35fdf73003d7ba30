/*
 * Holds the data section of a delivery detail response; Gson fills the list fields from snake_case
 * keys, and `family` from its own name.
 */
package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

data class DeliveryDetailData(
    /** 产权人信息列表 */
    @SerializedName("owner_list") val owners: ArrayList<Owner>,
    /** 家庭/住户信息 */
    val family: Family,
    /** 家庭成员信息列表 */
    @SerializedName("member_list") val members: ArrayList<Member>,
    /** 紧急联络人信息列表 */
    @SerializedName("emergency_list") val emergency: ArrayList<Emergency>,
    /** 车辆信息列表 */
    @SerializedName("car_list") val cars: ArrayList<Car>
)
