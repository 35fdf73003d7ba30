package com.norronex.http.response;

/**
 * Reply to an answered question: its new status and the tips to show.
 */
public class AnswerResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String status;
        private String tips;

        public String getStatus() {
            return status;
        }

        public String getTips() {
            return tips;
        }
    }
}
