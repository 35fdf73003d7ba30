/*
 * Carries a confirm_comment string and a url string, both read-only.
 */
package com.norronex.retrofit.result;

public class TransferOKResult {
    private String confirm_comment;
    private String url;

    public String getConfirm_comment() {
        return confirm_comment;
    }

    public String getUrl() {
        return url;
    }
}
