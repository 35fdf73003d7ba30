package com.norronex.entity.register;

/**
 * A role that a staff member may apply for; type 0 is standard, 1 outsourced, and next is the
 * level that comes after it.
 */
public class Role {
    private String code;
    private String name;
    private int type;
    private boolean enable;
    private String message;
    private String pinyin;
    private int next;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getMessage() {
        return message;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getNext() {
        return next;
    }
}
