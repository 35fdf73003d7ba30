/*
 * A plain record of four strings with getters and setters. Only the no-argument constructor
 * exists, so each field is null until its setter runs.
 */
package com.norronex.entity;

/**
 * A to-do notice shown on the workbench, kept per staff id.
 */
public class PushNotice {
    private String tag;
    private String content;
    /**
     * The timestamp is stored as a string and never parsed here, so comparing two of them compares
     * text, not numbers.
     */
    private String timeStamp;
    private String staffId;

    public PushNotice() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}
