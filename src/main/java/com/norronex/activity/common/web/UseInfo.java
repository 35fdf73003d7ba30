package com.norronex.activity.common.web;

import androidx.collection.ArrayMap;

/**
 * 交给网页的用户信息（userInfoFaceEntry），以 json 存在 SPDao 中
 */
public class UseInfo {

    private String userid;
    private String mobile;
    private String fullName;
    private ArrayMap<String, String> projects;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setProjects(ArrayMap<String, String> projects) {
        this.projects = projects;
    }
}
