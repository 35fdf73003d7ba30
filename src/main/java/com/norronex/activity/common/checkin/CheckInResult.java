/*
 * Holds the attendance number string returned for a check-in, with a getter and setter.
 */
package com.norronex.activity.common.checkin;

public class CheckInResult {
    private String attendance_no;

    public String getAttendance_no() {
        return attendance_no;
    }

    public void setAttendance_no(String attendance_no) {
        this.attendance_no = attendance_no;
    }
}
