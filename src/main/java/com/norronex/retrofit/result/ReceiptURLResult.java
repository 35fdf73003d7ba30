/*
 * Carries a single url string, exposed only through its getter.
 */
package com.norronex.retrofit.result;

public class ReceiptURLResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
