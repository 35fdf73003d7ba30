package com.norronex.retrofit.result.main;

public class MenuListChild {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
