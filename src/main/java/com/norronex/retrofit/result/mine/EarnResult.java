/*
 * An earning's type, amount and link, all strings; the amount stays text and is not parsed as a
 * number here.
 */
package com.norronex.retrofit.result.mine;

public class EarnResult {
    private String type;
    private String amount;
    private String linkUrl;

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
