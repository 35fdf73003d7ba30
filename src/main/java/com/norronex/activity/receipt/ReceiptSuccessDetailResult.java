package com.norronex.activity.receipt;

/**
 * State of one payment: status text, task type, amount in cents, time and the serial numbers.
 */
public class ReceiptSuccessDetailResult {

    private String status;
    private String task_type_name;
    private long money;
    private String time;
    private String pay_order_no;
    private String order_no;
    private String tent_no;

    public String getStatus() {
        return status;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public long getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getPay_order_no() {
        return pay_order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getTent_no() {
        return tent_no;
    }
}
