/*
 * Request body built from a sending staff id, a service line code and a department code. Its
 * unannotated fields are sent under their Java names under Gson's default naming.
 */
package com.norronex.retrofit.param;

public class InviteJoinAllParam {
    private int sendStaffId;
    private String serviceLineCode;
    private String deptCode;

    /**
     * There is no no-arg constructor, so new instances get all three values here.
     */
    public InviteJoinAllParam(int sendStaffId, String serviceLineCode, String deptCode) {
        this.sendStaffId = sendStaffId;
        this.serviceLineCode = serviceLineCode;
        this.deptCode = deptCode;
    }

    public int getSendStaffId() {
        return sendStaffId;
    }

    public void setSendStaffId(int sendStaffId) {
        this.sendStaffId = sendStaffId;
    }

    public String getServiceLineCode() {
        return serviceLineCode;
    }

    public void setServiceLineCode(String serviceLineCode) {
        this.serviceLineCode = serviceLineCode;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }
}
