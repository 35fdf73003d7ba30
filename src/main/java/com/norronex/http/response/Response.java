package com.norronex.http.response;

/**
 * Body shared by every answer of the older HTTP layer: code 0 means success, and a non-empty msg
 * is shown to the user as a tip.
 */
public class Response {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
