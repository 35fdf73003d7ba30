/*
 * Gson-mapped staff record carrying only entryDate, empty by default.
 */
package com.norronex.activity.homePage

import com.google.gson.annotations.SerializedName

data class Staff(@SerializedName("entryDate") val entryDate: String = "")
