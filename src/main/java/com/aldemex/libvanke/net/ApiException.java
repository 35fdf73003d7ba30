package com.aldemex.libvanke.net;

/**
 * A business error reported by the server: the HTTP status, the code and message of the body,
 * and the body itself.
 */
public class ApiException extends RuntimeException {
    private int httpCode;
    private int code;
    private String response;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, String response) {
        this(200, code, message, response);
    }

    public ApiException(int httpCode, int code, String message, String response) {
        super(message);
        this.httpCode = httpCode;
        this.code = code;
        this.response = response;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public int getCode() {
        return code;
    }

    public String getResponse() {
        return response;
    }
}
