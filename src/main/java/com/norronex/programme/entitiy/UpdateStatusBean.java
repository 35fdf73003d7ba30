/*
 * Carries a new scheduleStatus for a schedule entry. Here staffId is a String, unlike the int
 * staffId in the other beans.
 */
package com.norronex.programme.entitiy;

public class UpdateStatusBean {
    public int id;
    public int scheduleStatus;
    public int scheduleId;
    public String staffId;
    public String enterpriseCode;

    public UpdateStatusBean(int id, int scheduleStatus, int scheduleId, String staffId, String enterpriseCode) {
        this.id = id;
        this.scheduleStatus = scheduleStatus;
        this.scheduleId = scheduleId;
        this.staffId = staffId;
        this.enterpriseCode = enterpriseCode;
    }

    /**
     * Empty constructor for filling in the fields one by one.
     */
    public UpdateStatusBean() {
    }
}
