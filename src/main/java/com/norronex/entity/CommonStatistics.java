/*
 * Carries one event as five plain fields with getters and setters and no other logic. Every field
 * is null or 0 until set, since only a no-argument constructor exists.
 */
package com.norronex.entity;

/**
 * One statistics event, kept until it is sent to the server.
 */
public class CommonStatistics {
    private String type;
    private String typeId;
    private String accountId;
    private String event;
    /**
     * An int that reads 0 when never set; this class neither checks nor converts it.
     */
    private int time;

    public CommonStatistics() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
