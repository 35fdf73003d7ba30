/*
 * Serializable staff contact with id, cloudId, full name, pinyin, avatar URL, mobile and
 * department code, plus checked and department flags; every field has a getter and setter. The
 * checked flag lives on the same object as the contact data, so toggling it on a shared instance
 * changes it for every holder of that reference.
 */
package com.norronex.retrofit.result;

import java.io.Serializable;

public class ContactStaffBean implements Serializable {
    private int id;
    private String cloudId;
    private String fullname;
    private String pinyin;
    private String avatarUrl;
    private String mobile;
    private String deptCode;
    /**
     * checked starts false and changes only through setChecked.
     */
    private boolean checked;
    /**
     * StaffMoreBean.ChildsBean carries a boolean of the same name.
     */
    private boolean department;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDepartment() {
        return department;
    }

    public void setDepartment(boolean department) {
        this.department = department;
    }
}
