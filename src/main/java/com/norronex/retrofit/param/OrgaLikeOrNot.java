/*
 * Request body naming a liked staff id together with a department code and a service line code,
 * all set through the constructor and sent under their Java field names.
 */
package com.norronex.retrofit.param;

public class OrgaLikeOrNot {
    private int likedStaff;
    private String deptCode;
    private String serviceLineCode;

    /**
     * The order is staff id, then department code, then service line code. InviteJoinAllParam
     * takes the service line code before the department code.
     */
    public OrgaLikeOrNot(int likedStaff, String deptCode, String serviceLineCode) {
        this.likedStaff = likedStaff;
        this.deptCode = deptCode;
        this.serviceLineCode = serviceLineCode;
    }

    public int getLikedStaff() {
        return likedStaff;
    }

    public void setLikedStaff(int likedStaff) {
        this.likedStaff = likedStaff;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getServiceLineCode() {
        return serviceLineCode;
    }

    public void setServiceLineCode(String serviceLineCode) {
        this.serviceLineCode = serviceLineCode;
    }
}
