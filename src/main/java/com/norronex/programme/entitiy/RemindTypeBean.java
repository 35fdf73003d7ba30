/*
 * A reminder option with a display name, a checked flag for selection and an int reminder value.
 * It is parcelable so a list of options can pass between Android components.
 */
package com.norronex.programme.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

public class RemindTypeBean implements Parcelable {

    public static final Creator<RemindTypeBean> CREATOR = new Creator<RemindTypeBean>() {
        @Override
        public RemindTypeBean createFromParcel(Parcel in) {
            return new RemindTypeBean(in);
        }

        @Override
        public RemindTypeBean[] newArray(int size) {
            return new RemindTypeBean[size];
        }
    };

    /**
     * Public no-argument constructor for building options in code; the Parcel constructor serves
     * CREATOR.
     */
    public RemindTypeBean() {
        super();
    }

    protected RemindTypeBean(Parcel in) {
        name = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        checked = in.readByte() != 0;
        reminder = in.readInt();
    }

    public String name;


    public boolean checked;
    public int reminder;

    /**
     * Setter for checked, named after the field it sets.
     */
    public void checked(boolean ischecked) {
        this.checked = ischecked;
    }


    @Override
    public String toString() {
        return "RemindTypeBean{" +
                "name='" + name + '\'' +
                ", checked=" + checked +
                ", reminder=" + reminder +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(reminder);
    }
}
