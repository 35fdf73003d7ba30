/*
 * Holds a cleaner's id, name and service time and carries them between screens as a Parcelable.
 * writeToParcel writes the id, the name and the time in that order. The Parcel constructor reads
 * them back in the same order, so the two must be changed together.
 */
package com.norronex.activity.receipt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cleaner who shares a cleaning receipt, with the service hours given to them.
 */
public class ComradeBean implements Parcelable {

    private long id;
    private String fullname;
    private String service_time;

    public ComradeBean(long id, String fullname, String service_time) {
        this.id = id;
        this.fullname = fullname;
        this.service_time = service_time;
    }

    protected ComradeBean(Parcel in) {
        // Reads one long and then two strings. Java evaluates arguments left to right, so this
        // matches the write order.
        this(in.readLong(), in.readString(), in.readString());
    }

    public long getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getService_time() {
        return service_time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fullname);
        dest.writeString(service_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild ComradeBean objects and arrays from a Parcel.
     */
    public static final Creator<ComradeBean> CREATOR = new Creator<ComradeBean>() {
        @Override
        public ComradeBean createFromParcel(Parcel in) {
            return new ComradeBean(in);
        }

        @Override
        public ComradeBean[] newArray(int size) {
            return new ComradeBean[size];
        }
    };
}
