/*
 * Holds one account book's four string fields. It implements Parcelable so it can travel in Intent
 * extras, as the advance-pay activity does.
 */
package com.norronex.activity.advancePay

import android.os.Parcel
import android.os.Parcelable

data class AccountBook(
        val balance:String="",
        val account_id:String="",
        val account_book_id:String="",
        val account_book_name:String=""
):Parcelable{
    /**
     * Reads the four strings in the same order that writeToParcel writes them. A null read falls
     * back to an empty string, matching the defaults.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(balance)
        parcel.writeString(account_id)
        parcel.writeString(account_book_id)
        parcel.writeString(account_book_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountBook> {
        override fun createFromParcel(parcel: Parcel): AccountBook {
            return AccountBook(parcel)
        }

        override fun newArray(size: Int): Array<AccountBook?> {
            return arrayOfNulls(size)
        }
    }
}
