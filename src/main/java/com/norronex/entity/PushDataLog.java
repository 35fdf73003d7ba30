/*
 * Keeps three strings per received push. They are set together by the three-argument constructor
 * or one by one through setters, with no checks on any of them.
 */
package com.norronex.entity;

/**
 * One received push, kept until the push log is sent to the server.
 */
public class PushDataLog {
    private String msg_id;
    private String account_id;
    /**
     * created is a string; this class does no date parsing or conversion on it.
     */
    private String created;

    public PushDataLog() {
    }

    public PushDataLog(String msg_id, String account_id, String created) {
        this.msg_id = msg_id;
        this.account_id = account_id;
        this.created = created;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
