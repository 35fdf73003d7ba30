/*
 * Gson model pairing project code and name with house code and name, all read from snake_case
 * keys.
 */
package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

data class House(
    @SerializedName("project_code")
    val projectCode:String,
    @SerializedName("project_name")
    val projectName:String,
    @SerializedName("house_code")
    val houseCode:String,
    @SerializedName("house_name")
    val houseName:String
) {
}
