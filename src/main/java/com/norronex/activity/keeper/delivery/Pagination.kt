/*
 * Holds paging metadata from a response, with Gson mapping three snake_case keys onto camelCase
 * properties.
 */
package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

data class Pagination(
    @SerializedName("per_page")
    val perPage:Int,//每页数量
    @SerializedName("total_pages")
    val totalPages:Int,//总页数
    @SerializedName("total_count")
    val totalCount:Int,//总条数
    val page:Int//当前页

)
