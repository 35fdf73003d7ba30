/*
 * Holds a full name, a mobile string and two code/name items, main_project and main_house, and
 * makes the whole group Parcelable. writeToParcel writes the two strings and then each item as a
 * nested Parcelable. The Parcel constructor reads them back in the same order. Keeping these two
 * methods in step is what lets the CREATOR rebuild an equal object.
 */
package com.norronex.retrofit.result;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoByRongId implements Parcelable {
    private String fullname;
    private String mobile;
    private ItemBean main_project;
    private ItemBean main_house;

    public String getFullname() {
        return fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public ItemBean getMain_project() {
        return main_project;
    }

    public ItemBean getMain_house() {
        return main_house;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fullname);
        dest.writeString(this.mobile);
        // writeParcelable records the item's class name before its fields, and writes a null
        // marker when the item is null.
        dest.writeParcelable(this.main_project, flags);
        dest.writeParcelable(this.main_house, flags);
    }

    public UserInfoByRongId() {
    }

    protected UserInfoByRongId(Parcel in) {
        this.fullname = in.readString();
        this.mobile = in.readString();
        // The ItemBean class loader lets readParcelable resolve the recorded class name; a null
        // marker yields null.
        this.main_project = in.readParcelable(ItemBean.class.getClassLoader());
        this.main_house = in.readParcelable(ItemBean.class.getClassLoader());
    }

    public static final Creator<UserInfoByRongId> CREATOR = new Creator<UserInfoByRongId>() {
        @Override
        public UserInfoByRongId createFromParcel(Parcel source) {
            return new UserInfoByRongId(source);
        }

        @Override
        public UserInfoByRongId[] newArray(int size) {
            // Only allocates an array of nulls of the given size.
            return new UserInfoByRongId[size];
        }
    };

    public static class ItemBean implements Parcelable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes code, then name; the Parcel constructor below must read them in this order.
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        public ItemBean() {
        }

        protected ItemBean(Parcel in) {
            this.code = in.readString();
            this.name = in.readString();
        }

        public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel source) {
                return new ItemBean(source);
            }

            @Override
            public ItemBean[] newArray(int size) {
                return new ItemBean[size];
            }
        };
    }
}
