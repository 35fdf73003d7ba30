/*
 * Holds the fields of an advance payment order, each with a default so callers can set any subset
 * by name.
 */
package com.norronex.activity.advancePay

data class OrderRequest(
        val sale: String = "0",
        val money: Double = 0.0,
        val project_code: String = "",
        val project_name: String = "",
        val house_code: String = "",
        val house_name: String = "",
        val contact_name: String = "",
        val mobile: String = "",
        val account_id: String = "",
        val account_book_id: String = "",
        val account_book_name: String = ""
)
