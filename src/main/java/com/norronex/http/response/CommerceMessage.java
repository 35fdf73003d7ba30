/*
 * One resident's business message held as a flat value: the sender's name, avatar, identity,
 * mobile and house, plus the category, content, time, status and reply. It has only getters, so
 * nothing outside the class can change a field.
 */
package com.norronex.http.response;

/**
 * One business message from a resident, with the reply it got. Status 1 means handled.
 */
public class CommerceMessage {
    private String code;
    private String category_name;
    private String content;
    /**
     * created is kept as text and is not parsed here.
     */
    private String created;
    /**
     * status is the number to test; status_name is the text shown with it.
     */
    private int status;
    private String status_name;
    private String reply;
    private String user_name;
    private String avatar;
    private String identity;
    private String mobile;
    private String house_name;

    public String getCode() {
        return code;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getReply() {
        return reply;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIdentity() {
        return identity;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHouse_name() {
        return house_name;
    }
}
