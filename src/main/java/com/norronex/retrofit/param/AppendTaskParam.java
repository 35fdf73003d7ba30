/*
 * Gson request body carrying a task tag, a paid amount with its number, and a list of partners,
 * each pairing a staff id with a work-hour percentage. Callers fill it through the setters before
 * it is serialized. @SerializedName fixes the snake_case JSON keys, so renaming a Java field
 * leaves the JSON unchanged.
 */
package com.norronex.retrofit.param;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppendTaskParam {


    @SerializedName("rm_task_tag")
    private String rmTaskTag;

    public String getRmTaskTag() {
        return rmTaskTag;
    }

    public void setRmTaskTag(String rmTaskTag) {
        this.rmTaskTag = rmTaskTag;
    }

    /**
     * paid : 100
     * paid_no : 9988
     * partner : [{"staff_id":61,"work_hour_percent":100}]
     */

    @SerializedName("paid")
    private float paid;
    @SerializedName("paid_no")
    private String paidNo;
    @SerializedName("partner")
    private List<PartnerBean> partner;


    public float getPaid() {
        return paid;
    }

    /**
     * Stored as a float, so Gson writes a whole amount such as 100 as 100.0.
     */
    public void setPaid(float paid) {
        this.paid = paid;
    }

    public String getPaidNo() {
        return paidNo;
    }

    public void setPaidNo(String paidNo) {
        this.paidNo = paidNo;
    }

    public List<PartnerBean> getPartner() {
        return partner;
    }

    /**
     * Keeps the caller's list reference. A null list is left out of the JSON under Gson's default
     * of not serializing nulls.
     */
    public void setPartner(List<PartnerBean> partner) {
        this.partner = partner;
    }

    /**
     * Static, so Gson can build and serialize it without an enclosing AppendTaskParam instance.
     */
    public static class PartnerBean {
        /**
         * staff_id : 61
         * work_hour_percent : 100
         */

        @SerializedName("staff_id")
        private int staffId;
        @SerializedName("work_hour_percent")
        private int workHourPercent;

        public int getStaffId() {
            return staffId;
        }

        public void setStaffId(int staffId) {
            this.staffId = staffId;
        }

        public int getWorkHourPercent() {
            return workHourPercent;
        }

        public void setWorkHourPercent(int workHourPercent) {
            this.workHourPercent = workHourPercent;
        }
    }
}
