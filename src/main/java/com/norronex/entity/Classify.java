/*
 * Summarises one message category from a Messages object. The one-argument constructor copies the
 * text fields of a given message, and addUnreadNum raises the unread count by one per call. icon
 * is not set by that constructor and stays null until setIcon is called.
 */
package com.norronex.entity;

/**
 * One category of the message centre: its latest message and how many of its messages are
 * unread.
 */
public class Classify {
    private String classify;
    private String icon;
    private String title;
    private String message;
    private String content;
    private String created;
    /**
     * Starts at 0 from either constructor; only addUnreadNum and setUnreadNum change it.
     */
    private int unreadNum;

    public Classify() {
    }

    /**
     * Starts a category from its latest message, with nothing counted unread yet.
     */
    public Classify(Messages messages) {
        // messages must not be null. Its id and read flag are not copied, so this object does not
        // know which message it came from.
        this.classify = messages.getClassify();
        this.title = messages.getTitle();
        this.message = messages.getMessage();
        this.content = messages.getContent();
        this.created = messages.getCreated();
    }

    /**
     * Adds one with no upper bound. Called once for each of three unread messages, it gives 3.
     */
    public void addUnreadNum() {
        unreadNum++;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
