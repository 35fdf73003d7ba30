/*
 * Gson model of a car port and its project, with each field mapped from a snake_case JSON key.
 */
package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

data class CarPort(
        @SerializedName("project_code")
        val projectCode: String,
        @SerializedName("project_name")
        val projectName: String,
        @SerializedName("carport_code")
        val carportCode: String,
        @SerializedName("carport_name")
        val carportName: String
)
