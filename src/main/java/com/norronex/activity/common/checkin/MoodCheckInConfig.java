/*
 * Holds one user's mood check-in settings as a plain mutable bean, with an all-arguments
 * constructor, a no-argument constructor, getters and setters, and a toString listing every field.
 * The flags and the employee id use boxed Boolean and Long types, so null stands for a value that
 * was never set.
 */
package com.norronex.activity.common.checkin;

public class MoodCheckInConfig {
    private String mobile;
    private String sapId;
    private String encryptSapId;
    private Long employeeId;

    /**
     * These Boolean fields may be null; unboxing a getter result straight into a boolean throws a
     * NullPointerException when the value is unset.
     */
    private Boolean moodAttendanceUser;
    private Boolean openMoodAttendance;
    private Boolean haveSaying;
    private String actionUrl;

    /**
     * Arguments are positional, and the three Boolean parameters sit next to each other, so
     * passing them in a different order still compiles but stores the wrong flags.
     */
    public MoodCheckInConfig(String mobile, String sapId, String encryptSapId,
                             Long employeeId, Boolean moodAttendanceUser,
                             Boolean openMoodAttendance, Boolean haveSaying, String actionUrl) {
        this.mobile = mobile;
        this.sapId = sapId;
        this.encryptSapId = encryptSapId;
        this.employeeId = employeeId;
        this.moodAttendanceUser = moodAttendanceUser;
        this.openMoodAttendance = openMoodAttendance;
        this.haveSaying = haveSaying;
        this.actionUrl = actionUrl;
    }

    /**
     * Leaves every field null, so the values must be filled in through the setters afterwards.
     */
    public MoodCheckInConfig() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getSapId() {
        return sapId;
    }

    public void setSapId(String sapId) {
        this.sapId = sapId;
    }

    public String getEncryptSapId() {
        return encryptSapId;
    }

    public void setEncryptSapId(String encryptSapId) {
        this.encryptSapId = encryptSapId;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Boolean getMoodAttendanceUser() {
        return moodAttendanceUser;
    }

    public void setMoodAttendanceUser(Boolean moodAttendanceUser) {
        this.moodAttendanceUser = moodAttendanceUser;
    }

    public Boolean getOpenMoodAttendance() {
        return openMoodAttendance;
    }

    public void setOpenMoodAttendance(Boolean openMoodAttendance) {
        this.openMoodAttendance = openMoodAttendance;
    }

    public Boolean getHaveSaying() {
        return haveSaying;
    }

    public void setHaveSaying(Boolean haveSaying) {
        this.haveSaying = haveSaying;
    }

    @Override
    public String toString() {
        // Includes every field, mobile and both id values among them, so logging this object
        // writes all of them out.
        return "MoodCheckInConfig{" +
                "mobile='" + mobile + '\'' +
                ", sapId='" + sapId + '\'' +
                ", encryptSapId='" + encryptSapId + '\'' +
                ", employeeId=" + employeeId +
                ", moodAttendanceUser=" + moodAttendanceUser +
                ", openMoodAttendance=" + openMoodAttendance +
                ", haveSaying=" + haveSaying +
                ", actionUrl='" + actionUrl + '\'' +
                '}';
    }
}
