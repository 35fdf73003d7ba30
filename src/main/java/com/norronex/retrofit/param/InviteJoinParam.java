/*
 * Request body pairing the sending staff id with a target staff id. Both are ints, so they are
 * always written and never dropped as null.
 */
package com.norronex.retrofit.param;

public class InviteJoinParam {
    private int sendStaffId;
    private int staffId;

    public InviteJoinParam(int sendStaffId, int staffId) {
        this.sendStaffId = sendStaffId;
        this.staffId = staffId;
    }

    public int getSendStaffId() {
        return sendStaffId;
    }

    public void setSendStaffId(int sendStaffId) {
        this.sendStaffId = sendStaffId;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }
}
