package com.norronex.http.response;

/**
 * Body of a failed call: the code tells the case (2 means no more data), error the text to show.
 */
public class ErrorResponse extends Response {
    private String error;

    public String getError() {
        return error;
    }
}
