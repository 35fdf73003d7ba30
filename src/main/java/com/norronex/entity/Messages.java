/*
 * Plain record of one message with getters and setters and no logic. Classify's constructor reads
 * classify, title, message, content and created from it, but not id or read.
 */
package com.norronex.entity;

/**
 * A message of the message centre, as the server lists it and as it is kept locally.
 */
public class Messages {
    /**
     * A boxed Long, so a message not yet stored can have a null id.
     */
    private Long id;
    private String classify;
    private String title;
    private String message;
    private String content;
    private String created;
    /**
     * false by default, so a new Messages counts as unread until setRead(true).
     */
    private boolean read;

    public Messages() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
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

    /**
     * The getter is named getRead, not isRead; callers must use this name.
     */
    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
