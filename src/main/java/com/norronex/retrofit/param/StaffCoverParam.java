/*
 * Request body pairing a staff id with a covers value kept as one String, both set by the
 * constructor and sent under their Java field names.
 */
package com.norronex.retrofit.param;

public class StaffCoverParam {
    private int staffId;
    private String sportsCovers;

    public StaffCoverParam(int staffId, String sportsCovers) {
        this.staffId = staffId;
        this.sportsCovers = sportsCovers;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getSportsCovers() {
        return sportsCovers;
    }

    public void setSportsCovers(String sportsCovers) {
        this.sportsCovers = sportsCovers;
    }
}
