/*
 * A named category of SmartTag items, read by Gson from category_id, category_name and tags. It
 * can be parcelled whole: the ID, the name and the tag list travel in that order, and each tag
 * uses SmartTag's own Parcelable code.
 */
package com.norronex.activity.keeper.customer

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SmartTagsGroup(
        @SerializedName("category_id") val groupId: Int = -1,
        @SerializedName("category_name") val groupName: String = "",
        val tags: List<SmartTag> = emptyList()) : Parcelable {
    /**
     * Reads the ID, then the name, then the list through SmartTag's CREATOR. This order must match
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            "" + parcel.readString(),
            parcel.createTypedArrayList(SmartTag)!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(groupId)
        parcel.writeString(groupName)
        // Each tag is written by SmartTag.writeToParcel, so changing SmartTag's field order
        // changes this list's layout too.
        parcel.writeTypedList(tags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SmartTagsGroup> {
        override fun createFromParcel(parcel: Parcel): SmartTagsGroup {
            return SmartTagsGroup(parcel)
        }

        override fun newArray(size: Int): Array<SmartTagsGroup?> {
            return arrayOfNulls(size)
        }
    }

}
