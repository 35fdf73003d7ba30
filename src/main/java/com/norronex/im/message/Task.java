/*
 * A task's title, content and creation time; with no setters, the values come from JSON parsing of
 * a TaskMsg.
 */
package com.norronex.im.message;

/**
 * The task a task message carries.
 */
public class Task {
    private String title;
    private String content;
    private String created;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }
}
