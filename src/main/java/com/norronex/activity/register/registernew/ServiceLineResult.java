/*
 * Packs the single name field into a Parcel and rebuilds it through CREATOR. The no-argument
 * constructor plus setName covers building an instance in code.
 */
package com.norronex.activity.register.registernew;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service line by name. Parcelable, as SelectServiceLineChildActivity reads it from
 * its Intent ("SERVICELINEDATA").
 */
public class ServiceLineResult implements Parcelable {
    private String name;

    public ServiceLineResult() {
    }

    /**
     * Reads back the one string that writeToParcel wrote. Any new field must be read and written
     * in the same order on both sides.
     */
    protected ServiceLineResult(Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and to size arrays.
     */
    public static final Creator<ServiceLineResult> CREATOR = new Creator<ServiceLineResult>() {
        @Override
        public ServiceLineResult createFromParcel(Parcel in) {
            return new ServiceLineResult(in);
        }

        @Override
        public ServiceLineResult[] newArray(int size) {
            return new ServiceLineResult[size];
        }
    };
}
