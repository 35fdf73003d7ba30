/*
 * Holds one member record that Gson fills in, with three properties mapped from snake_case keys,
 * and lets it travel through Android Parcels. writeToParcel and the Parcel constructor must handle
 * the fields in the same order: two ints, three strings, an int, a string, then the list. CREATOR
 * rebuilds the object through that constructor.
 */
package com.norronex.activity.keeper.delivery

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Member(
    val id: Int,//成员id
    val relation: Int,//关系
    val name: String,//姓名
    val mobile: String,//手机号
    val avatar: String,//头像
    @SerializedName("id_type")
    val idType: Int,//证件类型
    @SerializedName("id_number")
    val idNumber: String,//证件号
    @SerializedName("id_images")
    val images: ArrayList<String>//证件照片
) : Parcelable {

    /**
     * The Parcel constructor reads the fields back in exactly this order, so reordering or adding
     * a field here needs the same change there, or values land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.id)
        parcel.writeInt(this.relation)
        parcel.writeString(this.name)
        parcel.writeString(this.mobile)
        parcel.writeString(this.avatar)
        parcel.writeInt(this.idType)
        parcel.writeString(this.idNumber)
        parcel.writeStringList(this.images)
    }

    companion object CREATOR : Parcelable.Creator<Member> {
        override fun createFromParcel(parcel: Parcel): Member {
            return Member(parcel)
        }

        override fun newArray(size: Int): Array<Member?> {
            return arrayOfNulls(size)
        }
    }

    // Missing strings are read back as "null" text through the concatenation
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        "" + parcel.readString(),
        "" + parcel.readString(),
        "" + parcel.readString(),
        parcel.readInt(),
        "" + parcel.readString(),
        parcel.createStringArrayList()!!
    )

    override fun describeContents(): Int {
        return 0
    }

}
