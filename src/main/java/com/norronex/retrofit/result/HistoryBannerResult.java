/*
 * Serializable pair of a link URL and an image URL, read through getters only.
 */
package com.norronex.retrofit.result;

import java.io.Serializable;

public class HistoryBannerResult implements Serializable {
    private String linkUrl;
    private String imageUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
