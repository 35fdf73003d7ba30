/*
 * One of the user's groups, stored through MyImGroupDao and read by GroupsManger, which looks
 * entries up by group_cloud_id. portrait_uri may be null, and readers replace it with the string
 * "null" before parsing it.
 */
package com.norronex.im.beans;

//我的群列表
public class MyImGroup {

    private String group_cloud_id;
    private String group_name;
    private String portrait_uri;
    private boolean is_dismiss;
    private boolean safe_mode;

    public MyImGroup(String group_cloud_id, String group_name, String portrait_uri, boolean is_dismiss, boolean safe_mode) {
        this.group_cloud_id = group_cloud_id;
        this.group_name = group_name;
        this.portrait_uri = portrait_uri;
        this.is_dismiss = is_dismiss;
        this.safe_mode = safe_mode;
    }

    public MyImGroup() {
    }

    public String getPortrait_uri() {
        return portrait_uri;
    }

    public void setPortrait_uri(String portrait_uri) {
        this.portrait_uri = portrait_uri;
    }

    public String getGroup_cloud_id() {
        return group_cloud_id;
    }

    public void setGroup_cloud_id(String group_cloud_id) {
        this.group_cloud_id = group_cloud_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * is_dismiss() and getIs_dismiss() return the same field, as do isSafe_mode() and
     * getSafe_mode().
     */
    public boolean is_dismiss() {
        return is_dismiss;
    }

    public void setIs_dismiss(boolean is_dismiss) {
        this.is_dismiss = is_dismiss;
    }

    public boolean isSafe_mode() {
        return safe_mode;
    }

    public void setSafe_mode(boolean safe_mode) {
        this.safe_mode = safe_mode;
    }

    /**
     * Quotes the three string fields and prints the two flags without quotes.
     */
    @Override
    public String toString() {
        return "MyImGroup{" +
                "group_cloud_id='" + group_cloud_id + '\'' +
                ", group_name='" + group_name + '\'' +
                ", portrait_uri='" + portrait_uri + '\'' +
                ", is_dismiss=" + is_dismiss +
                ", safe_mode=" + safe_mode +
                '}';
    }

    public boolean getIs_dismiss() {
        return this.is_dismiss;
    }

    public boolean getSafe_mode() {
        return this.safe_mode;
    }
}
