/*
 * Holds one ranking row for a staff member (id, full name, avatar URL, step count, likes and
 * myLike) and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the same six values in the same order.
 */
package com.norronex.http.response;

import android.os.Parcel;
import android.os.Parcelable;

public class RankingListBean implements Parcelable {

    private int staffId;
    private String fullname;
    private String avatarUrl;
    /**
     * Because this is a long, it travels through writeLong and readLong, not the int calls the
     * other numbers use.
     */
    private long stepNumber;
    private int likes;
    private int myLike;

    public RankingListBean(int staffId, String fullname, String avatarUrl, long stepNumber, int likes, int myLike) {
        this.staffId = staffId;
        this.fullname = fullname;
        this.avatarUrl = avatarUrl;
        this.stepNumber = stepNumber;
        this.likes = likes;
        this.myLike = myLike;
    }

    /**
     * Reads an int, two Strings, a long and two ints, matching writeToParcel exactly; adding or
     * swapping a field on only one side shifts every later read.
     */
    protected RankingListBean(Parcel in) {
        staffId = in.readInt();
        fullname = in.readString();
        avatarUrl = in.readString();
        stepNumber = in.readLong();
        likes = in.readInt();
        myLike = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel, and it hands each
     * Parcel to the protected constructor.
     */
    public static final Creator<RankingListBean> CREATOR = new Creator<RankingListBean>() {
        @Override
        public RankingListBean createFromParcel(Parcel in) {
            return new RankingListBean(in);
        }

        @Override
        public RankingListBean[] newArray(int size) {
            return new RankingListBean[size];
        }
    };

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(long stepNumber) {
        this.stepNumber = stepNumber;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getMyLike() {
        return myLike;
    }

    public void setMyLike(int myLike) {
        this.myLike = myLike;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(staffId);
        dest.writeString(fullname);
        dest.writeString(avatarUrl);
        dest.writeLong(stepNumber);
        dest.writeInt(likes);
        dest.writeInt(myLike);
    }
}
