/*
 * One request's outcome, Serializable so it can travel through a Bundle; HttpManager sets success
 * only for HTTP 200 and code -1 on exceptions.
 */
package com.valletra.sdk.api.net;

import java.io.Serializable;

public class ResponseBean implements Serializable {
    public boolean success;

    public int code;

    public String responseBody;
    public String message;

    public ResponseBean(boolean success, int code, String responseBody, String message) {
        this.success = success;
        this.code = code;
        this.responseBody = responseBody;
        this.message = message;
    }
}
