/*
 * A plain holder for one call_log row, with a getter and setter per column and no checks on the
 * values.
 */
package com.valletra.sdk.pjsua2;

/**
 * A row of the call_log table. type: 1 incoming, 2 outgoing, 3 missed; duration in seconds.
 */
public class CallLog {
    /**
     * id is not among the values CallLogHelper.logValuesForCall writes.
     */
    private int id;
    private String name;
    /**
     * CallLogHelper copies date unchanged into the date column, while it computes duration and
     * type itself instead of reading them from this object.
     */
    private long date;
    private long duration;
    private String number;
    private int type;
    private String accountId;
    /**
     * Kept as a String and written to status_code in that form.
     */
    private String statusCode;
    private String statusText;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
