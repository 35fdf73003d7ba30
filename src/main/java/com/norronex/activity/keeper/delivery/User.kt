package com.norronex.activity.keeper.delivery

/**
 * No SerializedName is used, so JSON keys must match property names exactly.
 */
data class User(
    val id: String,//创建者ID
    val name: String,//创建者名字
    val avatar: String,//头像
    val mobile: String//手机号
)
