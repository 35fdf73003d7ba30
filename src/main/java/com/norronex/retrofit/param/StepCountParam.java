/*
 * Request body reporting a step number for a staff id, with a local time and a unique serial, all
 * set by the constructor. The unannotated fields keep their Java names as JSON keys.
 */
package com.norronex.retrofit.param;

public class StepCountParam {
    private int staffId;
    private int stepNumber;
    private long localTime;
    private String uniqueSerial;

    /**
     * localTime is a long, so it can hold values above 2,147,483,647, which an int field could
     * not.
     */
    public StepCountParam(int staffId, int stepNumber, long localTime, String uniqueSerial) {
        this.staffId = staffId;
        this.stepNumber = stepNumber;
        this.localTime = localTime;
        this.uniqueSerial = uniqueSerial;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public String getUniqueSerial() {
        return uniqueSerial;
    }

    public void setUniqueSerial(String uniqueSerial) {
        this.uniqueSerial = uniqueSerial;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }
}
