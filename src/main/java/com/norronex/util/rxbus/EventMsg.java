package com.norronex.util.rxbus;

/**
 * An RxBus event: a code that says what happened, and a message.
 */
public class EventMsg {
    private int code;
    private String msg;

    public EventMsg() {
    }

    public EventMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
