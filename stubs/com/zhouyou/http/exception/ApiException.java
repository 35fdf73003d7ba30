// Stand-in for RxEasyHttp's ApiException: a failed call, with the server's code or the HTTP status.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;
    private final int httpCode;

    public ApiException(int code, String message) {
        this(code, message, 0, null);
    }

    public ApiException(int code, String message, int httpCode, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.httpCode = httpCode;
    }

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
