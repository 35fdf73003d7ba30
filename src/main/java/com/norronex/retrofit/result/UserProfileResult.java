/*
 * Carries an int id, fullname, mobile, avatar and remark strings, a vip_status_name and an
 * is_staff flag, all read-only.
 */
package com.norronex.retrofit.result;

public class UserProfileResult {
    private int id;
    private String fullname;
    private String mobile;
    private String avatar;
    private String remark;
    private String vip_status_name;
    private boolean is_staff;

    public int getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemark() {
        return remark;
    }

    public String getVip_status_name() {
        return vip_status_name;
    }

    /**
     * Named isIs_staff because the getter adds is before the field name.
     */
    public boolean isIs_staff() {
        return is_staff;
    }
}
