package com.norronex.http.response;

/**
 * The code that invites a resident into a house, and when it expires.
 */
public class InviteQrCodeResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String code;
        public String house_name;
        public String expire;
    }
}
