package com.norronex.http.response;

/**
 * Whether a house has electronic receipts, and the page that shows them.
 */
public class ElectronicReceiptResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public boolean is_show;
        public String redirect_url;
    }
}
