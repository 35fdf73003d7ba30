/*
 * Gson model of a household's member count, address and live-here flag, from snake_case JSON keys.
 */
package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

data class Family(
    val id:Int,
    @SerializedName(value = "member_count")
    val memberCount:Int,
    val address:String,
    @SerializedName(value = "live_here")
    val isLiveHere:Boolean
) {
}
