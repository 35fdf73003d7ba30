/*
 * Holds three strings keyed by id, with getters and setters and a constructor that sets all three;
 * there are no checks or derived values.
 */
package com.norronex.entity;

/**
 * The mobile and remark of an IM user, by cloud id.
 */
public class UserExtraInfo {
    /**
     * A String, unlike the Long ids of Messages and SysAlertMess, so ids are matched as text.
     */
    private String id;
    private String mobile;
    private String remark;

    public UserExtraInfo() {
    }

    public UserExtraInfo(String id, String mobile, String remark) {
        this.id = id;
        this.mobile = mobile;
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
