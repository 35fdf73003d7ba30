/*
 * A project's code and name, made Parcelable so it can pass between Android components.
 * writeToParcel writes code, then name, and the Parcel constructor reads them back in that order;
 * CREATOR rebuilds instances through that constructor.
 */
package com.norronex.retrofit.result.mentor;

import android.os.Parcel;
import android.os.Parcelable;

public class MentorProjectResult implements Parcelable {
    private String projectCode;
    private String projectName;

    public String getProjectCode() {
        return projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without swapping the reads would exchange code and name on
        // arrival.
        dest.writeString(this.projectCode);
        dest.writeString(this.projectName);
    }

    public MentorProjectResult() {
    }

    protected MentorProjectResult(Parcel in) {
        this.projectCode = in.readString();
        this.projectName = in.readString();
    }

    /**
     * Must stay public static final and named CREATOR for Android to find it.
     */
    public static final Creator<MentorProjectResult> CREATOR = new Creator<MentorProjectResult>() {
        @Override
        public MentorProjectResult createFromParcel(Parcel source) {
            return new MentorProjectResult(source);
        }

        @Override
        public MentorProjectResult[] newArray(int size) {
            return new MentorProjectResult[size];
        }
    };
}
