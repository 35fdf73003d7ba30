/*
 * Describes a banner by int id, title, image, an actionType and actionId string pair, and a long
 * endTime; all fields are read-only to callers.
 */
package com.norronex.retrofit.result.banner;

public class BannerResult {
    private int id;
    private String title;
    private String image;
    private String actionType;
    private String actionId;
    private long endTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public long getEndTime() {
        return endTime;
    }
}
