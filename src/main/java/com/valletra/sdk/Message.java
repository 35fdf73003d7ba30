package com.valletra.sdk;

/**
 * Reason and code of a failed registration or message of RXCallService, as handed to the listeners.
 */
public class Message {
    private final String msg;
    private final int code;

    public Message(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Message{code=" + code + ", msg='" + msg + "'}";
    }
}
