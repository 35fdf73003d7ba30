package com.norronex.http.response;

/**
 * The fortune entry of the settings: its text and the page it opens.
 */
public class FortuneResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String wealth;
        private String url;

        public String getWealth() {
            return wealth;
        }

        public String getUrl() {
            return url;
        }
    }
}
