/*
 * Gson maps the JSON keys house_code and house_name onto one house's code and name.
 */
package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

data class BriefHouse(
        @SerializedName("house_code")
        val houseCode: String,
        @SerializedName("house_name")
        val houseName: String)
