/*
 * Gson model of one list row, mapping snake_case JSON keys to a record id, status, houses and
 * owners.
 */
package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

data class BriefItem(
        @SerializedName("record_id")
        val recordId: Int,
        val status: Int,
        @SerializedName("house_list")
        val houseList: ArrayList<BriefHouse>,
        @SerializedName("owner_list")
        val ownerList: ArrayList<BriefOwner>
)
