/*
 * A tag that Gson reads with its text under "name", and that can be passed between Android
 * components as a Parcelable. Its selected flag is mutable, so it can be toggled in place.
 */
package com.norronex.activity.keeper.customer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SmartTag(
        val id: Int = -1,
        @SerializedName("name") val tag: String = "",
        var selected: Boolean = false) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. The "" prefix turns a null string
     * into the text "null".
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            "" + parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(tag)
        // The flag is stored as one byte and read back as true for any nonzero value.
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmartTag> {
        override fun createFromParcel(parcel: Parcel): SmartTag {
            return SmartTag(parcel)
        }

        override fun newArray(size: Int): Array<SmartTag?> {
            return arrayOfNulls(size)
        }
    }

}
