/*
 * Holds a group member's cloud id, name, avatar, job and mobile, plus an optional local id. It can
 * pass between components as a Parcelable. The parcel constructor must read the fields in exactly
 * the order writeToParcel writes them: the nullable id first, then the five strings.
 */
package com.norronex.im.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of an IM group as the server lists it, cached locally by cloud id.
 */
public class IMGroupMembers implements Parcelable {
    /**
     * A boxed Long so it can be null before a local id is assigned; the five-argument constructor
     * leaves it null.
     */
    private Long id;
    private String cloud_id;
    private String name;
    private String avatar;
    private String job;
    private String mobile;

    public IMGroupMembers() {
    }

    public IMGroupMembers(String cloud_id, String name, String avatar, String job, String mobile) {
        this.cloud_id = cloud_id;
        this.name = name;
        this.avatar = avatar;
        this.job = job;
        this.mobile = mobile;
    }

    /**
     * Reads back in write order. Because id goes first through writeValue/readValue, a null id
     * survives the round trip.
     */
    protected IMGroupMembers(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        cloud_id = in.readString();
        name = in.readString();
        avatar = in.readString();
        job = in.readString();
        mobile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type marker, so a null id can be written here, which writeLong
        // could not accept.
        dest.writeValue(id);
        dest.writeString(cloud_id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(job);
        dest.writeString(mobile);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Used by Android to rebuild members from a parcel, one at a time or as an array.
     */
    public static final Creator<IMGroupMembers> CREATOR = new Creator<IMGroupMembers>() {
        @Override
        public IMGroupMembers createFromParcel(Parcel in) {
            return new IMGroupMembers(in);
        }

        @Override
        public IMGroupMembers[] newArray(int size) {
            return new IMGroupMembers[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(String cloud_id) {
        this.cloud_id = cloud_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
