/*
 * Gson model mapping JSON label and remindMessage to tag and msg.
 */
package com.norronex.activity.homePage

import com.google.gson.annotations.SerializedName

data class TodoMessage(
    @SerializedName("label") val tag: String? = "",
    @SerializedName("remindMessage") val msg: String? = ""
)
