package com.norronex.http.response;

/**
 * What a scanned code asks for: "url" opens actionId as a page, "tips" shows it as a message.
 */
public class QrCodeResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String actionType;
        private String actionId;

        public String getActionType() {
            return actionType;
        }

        public String getActionId() {
            return actionId;
        }
    }
}
