package com.norronex.commonview.dialog.bean;

/**
 * A person whose work orders can be listed: name and mobile as the server sends them, and whether
 * the picker has them selected.
 */
public class LiablePersonBean {

    public String name;
    public String mobile;
    public boolean isSelected;

    public LiablePersonBean() {
    }

    public LiablePersonBean(String name, String mobile, boolean isSelected) {
        this.name = name;
        this.mobile = mobile;
        this.isSelected = isSelected;
    }
}
