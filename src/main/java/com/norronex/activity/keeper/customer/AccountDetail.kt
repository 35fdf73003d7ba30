/*
 * Holds one customer account record as read from JSON by Gson, where each @SerializedName maps a
 * snake_case key onto its Kotlin property. The record carries identity and contact data,
 * verification flags, counters, tag groups and owned property such as houses, carports and cars.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName
import com.norronex.activity.keeper.customer.model.AccountPropertyItem

/**
 * Only houses, carports, cars and vipInfo have empty-list defaults, while tagInfo and carList have
 * none. idType is the only nullable property. The flags use mixed types: isVip is a String,
 * isCheck an Int, and isRealName a Boolean. cars holds plain strings, but carList holds
 * AccountPropertyItem entries.
 */
data class AccountDetail(
        val id: String,
        @SerializedName("zhuzher_user_flag")
        val zze: Boolean,
        @SerializedName("real_name")
        val realName: String,
        @SerializedName("nickname")
        val nickName: String,
        val mobile: String,
        val gender: Int,
        val age: Int,
        @SerializedName("avatar_url")
        val avatarUrl: String,
        val houses: List<AccountPropertyItem> = emptyList(),
        val carports: List<AccountPropertyItem> = emptyList(),
        val cars: List<String> = emptyList(),
        @SerializedName("vip_info")
        val vipInfo: List<VipInfo> = emptyList(),
        @SerializedName("post_count")
        val postCount: Int,
        @SerializedName("activity_count")
        val activityCount: Int,
        @SerializedName("tag_info")
        val tagInfo: List<SmartTagsGroup>,
        @SerializedName("invite_url")
        val inviteUrl: String,
        @SerializedName("customer_code")
        val customerCode: String,
        @SerializedName("is_vip")
        val isVip: String,
        @SerializedName("id_number")
        val idNum: String,
        @SerializedName("is_real_name")
        val isRealName: Boolean,
        @SerializedName("is_mobile_validated")
        val isMobileValidated: Boolean,
        @SerializedName("car_list")
        val carList: List<AccountPropertyItem>,
        @SerializedName("id_type")
        val idType: Int?,
        @SerializedName("is_check")
        val isCheck: Int
)
