/*
 * A menu code with its child entries; only the code has a setter, and the child list is returned
 * as stored, null if unset.
 */
package com.norronex.retrofit.result.main;

import java.util.List;

public class MenuList {
    private String code;
    private List<MenuListChild> child;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<MenuListChild> getChild() {
        return child;
    }
}
