/*
 * Holds one building name and the list of its houses. Only the nested HousesBean moves between
 * screens, as a Parcelable written code first and then name. The outer class offers only getters,
 * and the Parcelable imports serve the nested class.
 */
package com.norronex.activity.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One building of a project with its houses, as the house list returns it.
 */
public class ReceiptHouseResult {

    private String building;
    private List<HousesBean> houses;

    public String getBuilding() {
        return building;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this result.
     */
    public List<HousesBean> getHouses() {
        return houses;
    }

    /**
     * A house by code and name; it travels between screens as a Parcelable extra.
     */
    public static class HousesBean implements Parcelable {
        private String code;
        private String name;

        public HousesBean(String code, String name) {
            this.code = code;
            this.name = name;
        }

        protected HousesBean(Parcel in) {
            // Reads code before name, the order writeToParcel uses.
            code = in.readString();
            name = in.readString();
        }

        public String getCode() {
            return code;
        }

        /**
         * The setters let a house that has already been built or unparcelled be changed in place.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses CREATOR to rebuild HousesBean objects and arrays from a Parcel.
         */
        public static final Creator<HousesBean> CREATOR = new Creator<HousesBean>() {
            @Override
            public HousesBean createFromParcel(Parcel in) {
                return new HousesBean(in);
            }

            @Override
            public HousesBean[] newArray(int size) {
                return new HousesBean[size];
            }
        };
    }
}
