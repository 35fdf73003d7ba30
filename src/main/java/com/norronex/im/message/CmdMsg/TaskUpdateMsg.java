/*
 * Holds a task update with an expiry time, a request id and a work status, and can be passed
 * through Android Parcels. writeToParcel, readFromParcel and the Parcel constructor all use one
 * order: expiredTime, then requestId, then workStatus. Every one of them must keep that order, or
 * values land in the wrong fields. CREATOR builds instances through the protected Parcel
 * constructor.
 */
package com.norronex.im.message.CmdMsg;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskUpdateMsg implements Parcelable {

    private long expiredTime;
    private String requestId;
    private String workStatus;

    public TaskUpdateMsg(long expiredTime, String requestId, String workStatus) {
        this.expiredTime = expiredTime;
        this.requestId = requestId;
        this.workStatus = workStatus;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.expiredTime);
        dest.writeString(this.requestId);
        dest.writeString(this.workStatus);
    }

    /**
     * Refills this existing object in place, where the constructor would build a new one. The
     * Parcel must sit at the start of the data that writeToParcel wrote.
     */
    public void readFromParcel(Parcel source) {
        this.expiredTime = source.readLong();
        this.requestId = source.readString();
        this.workStatus = source.readString();
    }

    protected TaskUpdateMsg(Parcel in) {
        this.expiredTime = in.readLong();
        this.requestId = in.readString();
        this.workStatus = in.readString();
    }

    public static final Creator<TaskUpdateMsg> CREATOR = new Creator<TaskUpdateMsg>() {
        @Override
        public TaskUpdateMsg createFromParcel(Parcel source) {
            return new TaskUpdateMsg(source);
        }

        @Override
        public TaskUpdateMsg[] newArray(int size) {
            return new TaskUpdateMsg[size];
        }
    };
}
