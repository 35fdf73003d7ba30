package com.norronex.retrofit.result.main;

public class MenuListChild {
    private String code;
    private String name;
    /** The menu the child belongs to; kept with the child in the local cache. */
    private String parentCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
}
