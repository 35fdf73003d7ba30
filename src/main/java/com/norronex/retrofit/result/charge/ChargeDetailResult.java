/*
 * Describes one charge by title, a long money amount, status and time strings, an order number and
 * a pay order number. It also holds tentNo, the staff name, a comment, the pay type, an is_refund
 * flag and a task type name. All fields are private with getters only.
 */
package com.norronex.retrofit.result.charge;

public class ChargeDetailResult {
    private String title;
    /**
     * A long, unlike the status and time fields, which are strings; its unit is not stated here.
     */
    private long money;
    private String status;
    private String time;
    private String orderNo;
    private String payOrderNo;
    private String tentNo;
    private String staff_name;
    private String comment;
    private String pay_type;
    private boolean is_refund;
    private String taskTypeName;

    public String getTitle() {
        return title;
    }

    public long getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public String getTentNo() {
        return tentNo;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public String getComment() {
        return comment;
    }

    public String getPay_type() {
        return pay_type;
    }

    public boolean isIs_refund() {
        return is_refund;
    }

    public String getTaskTypeName() {
        return taskTypeName;
    }
}
