/*
 * Row for one share target from recent chats; isGroup tells whether the person fields (avatar,
 * fullname, cloud_id, mobile) or the group fields are filled.
 */
package com.norronex.activity.knowledge.model;

public class KnowledgeShareBean {

    public String avatar;
    public String cloud_id;
    public String fullname;
    public String mobile;
    public boolean isGroup;
    public boolean isMulti;
    public boolean isChecked;
    public int id;
    public boolean is_staff;
    public boolean safe_mode;
    public boolean is_dismiss;
    public String group_name;
    public String portrait_uri;
    public String group_cloud_id;
    public String fullname_pinyin;
}
