package com.aldemex.libvanke.model;

/**
 * Envelope of the API answers: code, message and data. Code 0 is success; HttpResultNew counts
 * 200 instead.
 */
public class HttpResult<T> {
    protected int code;
    protected String message;
    protected T data;

    /**
     * 是否接口请求成功，即判断code
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
