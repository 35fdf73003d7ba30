/*
 * Intent extra keys for the advance-pay screens. The activity uses PROJECT, HOUSE and
 * ACCOUNT_BOOK.
 */
package com.norronex.activity.advancePay

object AdvanceKeys {
    const val HOUSE="HOUSE"
    const val PROJECT="PROJECT"
    const val ACCOUNT_BOOK="ACCOUNT_BOOK"
    const val KEEPER="KEEPER"
    const val KEEPER_HOUSE="KEEPER_HOUSE"
    const val KEEPER_PHONE="KEEPER_PHONE"
    const val MONEY_PAY="MONEY_PAY"
    const val MONEY_BALANCE="MONEY_BALANCE"
}
