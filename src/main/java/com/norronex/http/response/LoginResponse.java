package com.norronex.http.response;

/**
 * The tokens of a login: the access token, the token that renews it, and when it expires.
 */
public class LoginResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String accessToken;
        private String refreshToken;
        private long expires;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public long getExpires() {
            return expires;
        }
    }
}
