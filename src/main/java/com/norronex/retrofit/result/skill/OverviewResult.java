/*
 * Mutable holder pairing a project's code and name with two int counts, needCount and
 * verifiedCount, which stay 0 until set. Unlike the other skill results it is neither Serializable
 * nor Parcelable, so it cannot go into an Intent as such an extra.
 */
package com.norronex.retrofit.result.skill;

public class OverviewResult {
    private String projectCode;
    private String projectName;
    private int needCount;
    private int verifiedCount;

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

    public int getNeedCount() {
        return needCount;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public int getVerifiedCount() {
        return verifiedCount;
    }

    public void setVerifiedCount(int verifiedCount) {
        this.verifiedCount = verifiedCount;
    }
}
