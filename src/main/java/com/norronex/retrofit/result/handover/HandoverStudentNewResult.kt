/*
 * Parcelable holder for one staff entry (avatar URL, description lines, names, mobile, staff id).
 * writeToParcel writes the fields in declaration order, and the nested Creator, published as
 * CREATOR, reads them back in that same order.
 */
package com.norronex.retrofit.result.handover

import android.os.Parcel
import android.os.Parcelable

data class HandoverStudentNewResult(
    val avatar_url: String?,
    val description: List<String>,
    val fullname: String,
    val mobile: String,
    val nickname: String,
    val staff_id: Int
):Parcelable {
    override fun describeContents(): Int {
       return 0
    }

    /**
     * The write order here must match createFromParcel exactly, or every later field is read into
     * the wrong slot.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(avatar_url)
        out.writeStringList(description)
        out.writeString(fullname)
        out.writeString(mobile)
        out.writeString(nickname)
        out.writeInt(staff_id)
    }

    class Creator : Parcelable.Creator<HandoverStudentNewResult> {
        override fun createFromParcel(parcel: Parcel): HandoverStudentNewResult {
            // Only avatar_url may come back null; a null fullname, mobile or nickname throws on
            // the non-null assertion.
            return HandoverStudentNewResult(
                parcel.readString(),
                parcel.createStringArrayList() as List<String>,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HandoverStudentNewResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HandoverStudentNewResult> = Creator()
    }


}
