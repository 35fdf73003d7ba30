/*
 * Holds one detail URL string, exposed both as a public field and through accessors.
 */
package com.norronex.activity.mainPage.task;

/**
 * 考核结果
 */

public class ControlResult {

    public String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
