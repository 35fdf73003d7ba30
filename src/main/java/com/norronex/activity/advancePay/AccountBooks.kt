/*
 * Wraps a nullable list of account books, which may be absent.
 */
package com.norronex.activity.advancePay

data class AccountBooks(
        val account_books:List<AccountBook>?
){
}
