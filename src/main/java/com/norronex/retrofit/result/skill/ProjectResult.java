/*
 * Project code and name that can travel in an Intent or Bundle as a Parcelable. writeToParcel
 * writes the two strings, the Parcel constructor reads them back in the same order, and CREATOR
 * uses that constructor to rebuild instances.
 */
package com.norronex.retrofit.result.skill;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectResult implements Parcelable {
    private String projectCode;
    private String projectName;

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads projectCode first, so writes and reads must change
        // together; a null field is written and read back as null.
        dest.writeString(this.projectCode);
        dest.writeString(this.projectName);
    }

    public ProjectResult() {
    }

    protected ProjectResult(Parcel in) {
        this.projectCode = in.readString();
        this.projectName = in.readString();
    }

    /**
     * Parcelable lookup needs a public static field named CREATOR; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ProjectResult> CREATOR = new Creator<ProjectResult>() {
        @Override
        public ProjectResult createFromParcel(Parcel source) {
            return new ProjectResult(source);
        }

        @Override
        public ProjectResult[] newArray(int size) {
            return new ProjectResult[size];
        }
    };
}
