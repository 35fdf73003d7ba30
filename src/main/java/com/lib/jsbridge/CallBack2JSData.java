package com.lib.jsbridge;

/**
 * The JSON a native method hands back to the page: a status code (CallBackJSStatusCode), a
 * message and the data.
 */
public class CallBack2JSData {
    private int code;
    private String msg;
    private Object data;

    public CallBack2JSData(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
