/*
 * Holds a calendar's details together with its subscriber count and a role, and implements
 * Parcelable so it can pass between Android components. writeToParcel and the Parcel constructor
 * handle the same nine fields in the same order. CREATOR is what the platform calls to rebuild the
 * object.
 */
package com.norronex.programme.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

public class CalenderDetailCountBean implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.colour);
        dest.writeString(this.name);
        dest.writeString(this.fullname);
        dest.writeString(this.description);
        dest.writeInt(this.calendarType);
        dest.writeInt(this.subscriberCount);
        dest.writeInt(this.createBy);
        dest.writeInt(this.id);
        dest.writeInt(this.role);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must follow the write order exactly: the strings colour, name, fullname and
     * description, then the ints calendarType, subscriberCount, createBy, id and role. Swapping a
     * step on either side shifts every later value.
     */
    protected CalenderDetailCountBean(Parcel in) {
        this.colour = in.readString();
        this.name = in.readString();
        this.fullname = in.readString();
        this.description = in.readString();
        this.calendarType = in.readInt();
        this.subscriberCount = in.readInt();
        this.createBy = in.readInt();
        this.id = in.readInt();
        this.role = in.readInt();
    }

    public static final Parcelable.Creator<CalenderDetailCountBean> CREATOR = new Parcelable.Creator<CalenderDetailCountBean>() {
        @Override
        public CalenderDetailCountBean createFromParcel(Parcel source) {
            return new CalenderDetailCountBean(source);
        }

        @Override
        public CalenderDetailCountBean[] newArray(int size) {
            return new CalenderDetailCountBean[size];
        }
    };

    /**
     * colour : #FF0000
     * fullname : 测试1,测试2,测试3
     * description : 这是新测试
     * calendarType : 2
     * subscriberCount : 1
     * createBy : 111
     * id : 1
     * role : 1
     */


    public String colour;
    public String name;
    public String fullname;
    public String description;
    public int calendarType;
    public int subscriberCount;
    public int createBy;
    public int id;
    public int role;
}
