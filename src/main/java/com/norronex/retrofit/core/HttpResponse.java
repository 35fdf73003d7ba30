package com.norronex.retrofit.core;

/**
 * 接口返回数据的统一外层：code 为 0 时 result 为业务数据，否则 error 为错误信息。
 */
public class HttpResponse<T> {
    private int code;
    private String error;
    private T result;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public T getResult() {
        return result;
    }
}
