/*
 * Wraps a notice reply; callers reach the encrypted HTML through getResult().getHtml(), and this
 * class offers no setters.
 */
package com.norronex.activity.common.announce;

import com.norronex.http.response.Response;

/**
 * A notice's content: its HTML, encrypted.
 */
public class HtmlResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String html;

        public String getHtml() {
            return html;
        }
    }
}
