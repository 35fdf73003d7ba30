/*
 * Carries an upload token and its expiry as text inside result, with a toString that prints both
 * fields.
 */
package com.norronex.http.response;

/**
 * The Qiniu upload token and when it expires.
 */
public class QiuTokenResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String upload_token;
        private String expire;

        public String getUpload_token() {
            return upload_token;
        }

        public String getExpire() {
            return expire;
        }

        @Override
        public String toString() {
            // Prints the token itself, e.g. "upload_token=abc, expire=…"; a null field prints as
            // "null".
            return "upload_token=" + upload_token + ", expire=" + expire;
        }
    }
}
