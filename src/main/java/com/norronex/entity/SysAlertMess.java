/*
 * Stores one announce message as a plain record. It is built field by field, or all at once by the
 * eight-argument constructor, which copies its arguments straight into the fields. created and
 * out_time are primitive longs that default to 0, while id is a boxed Long that can be null.
 */
package com.norronex.entity;

/**
 * An "announce" push, stored under its message id, and whether it has been read.
 */
public class SysAlertMess {
    /**
     * false by default; setHasReaded(true) marks the message read.
     */
    private boolean hasReaded;
    private String title;
    private String actionType;
    private String message;
    private String detailUrl;
    private long created;
    /**
     * Kept next to created; the class never compares the two or checks that out_time is the later
     * one.
     */
    private long out_time;
    /**
     * A boxed Long, so an instance can exist without an id until setId or the constructor supplies
     * one.
     */
    private Long id;

    public SysAlertMess() {
    }

    /**
     * hasReaded comes first and id last. created and out_time are both longs, so passing them in
     * swapped order still compiles.
     */
    public SysAlertMess(boolean hasReaded, String title, String actionType, String message,
                        String detailUrl, long created, long out_time, Long id) {
        this.hasReaded = hasReaded;
        this.title = title;
        this.actionType = actionType;
        this.message = message;
        this.detailUrl = detailUrl;
        this.created = created;
        this.out_time = out_time;
        this.id = id;
    }

    public boolean getHasReaded() {
        return hasReaded;
    }

    public void setHasReaded(boolean hasReaded) {
        this.hasReaded = hasReaded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getOut_time() {
        return out_time;
    }

    public void setOut_time(long out_time) {
        this.out_time = out_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
