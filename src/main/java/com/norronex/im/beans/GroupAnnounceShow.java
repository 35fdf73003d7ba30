/*
 * Holds one group announcement: its content, an extra string, the cloud id of its group and a flag
 * saying whether it has been shown. It is a plain mutable holder with an empty and a full
 * constructor.
 */
package com.norronex.im.beans;

public class GroupAnnounceShow {
    private String content;
    private String extra;
    private String group_cloud_id;
    private boolean hasShow;

    public GroupAnnounceShow(String content, String extra, String group_cloud_id, boolean hasShow) {
        this.content = content;
        this.extra = extra;
        this.group_cloud_id = group_cloud_id;
        this.hasShow = hasShow;
    }

    public GroupAnnounceShow() {
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getGroup_cloud_id() {
        return group_cloud_id;
    }

    public void setGroup_cloud_id(String group_cloud_id) {
        this.group_cloud_id = group_cloud_id;
    }

    /**
     * Returns the same field as isHasShow; both accessors exist side by side.
     */
    public boolean getHasShow() {
        return this.hasShow;
    }
}
