package com.norronex.retrofit.result.charge;

public class ChargeRecordResult {
    private String title;
    private long money;
    private long datetime;
    private int taskPaymentId;
    private boolean is_refund;
    /**
     * Where the payment was made ("zt" for the newer order service) and its main order number.
     */
    public String source;
    public String order_no;

    public String getTitle() {
        return title;
    }

    public long getMoney() {
        return money;
    }

    public long getDatetime() {
        return datetime;
    }

    public int getTaskPaymentId() {
        return taskPaymentId;
    }

    public boolean isIs_refund() {
        return is_refund;
    }
}
