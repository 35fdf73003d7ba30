/*
 * Holds the attendance number of a check-in result, with a plain getter and setter.
 */
package com.norronex.checkin;

public class CheckInResult {
    private String attendance_no;

    public String getAttendance_no() {
        return attendance_no;
    }

    public void setAttendance_no(String attendance_no) {
        this.attendance_no = attendance_no;
    }
}
