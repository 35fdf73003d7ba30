package com.norronex.commonview.dialog.bean;

/**
 * A project of the task filter: code and name as the server sends them, and whether it is picked.
 */
public class TaskProjectBean {

    public String code;
    public String name;
    public boolean selected;
}
