/*
 * Request body pairing a staff id with a liked staff id within an enterprise, all set by the
 * constructor and sent under their Java field names.
 */
package com.norronex.retrofit.param;

public class PersonLikeOrNot {
    private int staffId;
    private int likedStaff;
    private String enterpriseCode;

    /**
     * The two int arguments sit side by side, so swapping staffId and likedStaff still compiles.
     * Keep the order: staff, then liked staff, then enterprise code.
     */
    public PersonLikeOrNot(int staffId, int likedStaff, String enterpriseCode) {
        this.staffId = staffId;
        this.likedStaff = likedStaff;
        this.enterpriseCode = enterpriseCode;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public int getLikedStaff() {
        return likedStaff;
    }

    public void setLikedStaff(int likedStaff) {
        this.likedStaff = likedStaff;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }
}
