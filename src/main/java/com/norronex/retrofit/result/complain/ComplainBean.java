/*
 * A Serializable entry with a bizTaskNo, business type name, house name, status text and color
 * strings, and a long created value.
 */
package com.norronex.retrofit.result.complain;

import java.io.Serializable;

public class ComplainBean implements Serializable {
    private String bizTaskNo;
    private String businessTypeName;
    private String houseName;
    private String statusText;
    private String statusColor;
    /**
     * The only numeric field; its time unit is not defined in this class.
     */
    private long created;

    public String getBizTaskNo() {
        return bizTaskNo;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public long getCreated() {
        return created;
    }
}
