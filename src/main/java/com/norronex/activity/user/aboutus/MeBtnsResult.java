package com.norronex.activity.user.aboutus;

/**
 * One extra button of the "me" page: its text and the page it opens.
 */
public class MeBtnsResult {
    private String text;
    private String type;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
