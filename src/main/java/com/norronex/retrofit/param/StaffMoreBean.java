/*
 * Holds two lists, ChildsBean entries and ContactStaffBean staff entries, exposed only through
 * getters. ChildsBean is a Serializable entry with id, code, name, pingyin, full path, department
 * code, mobile, avatar URL, serviceline code, org type name and a department flag, each with a
 * getter and setter. The outer class has no setters, so its lists can be filled only by writing
 * the fields directly.
 */
package com.norronex.retrofit.param;

import com.norronex.retrofit.result.ContactStaffBean;

import java.io.Serializable;
import java.util.List;

public class StaffMoreBean {
    /**
     * Both lists stay null until assigned, so callers should null-check before iterating.
     */
    private List<ChildsBean> childs;
    private List<ContactStaffBean> staffs;

    public List<ChildsBean> getChilds() {
        return childs;
    }

    public List<ContactStaffBean> getStaffs() {
        return staffs;
    }

    /**
     * Serializable, and every field is a primitive or String, so writing an entry needs no other
     * Serializable types.
     */
    public static class ChildsBean implements Serializable {
        private int id;
        private String code;
        private String name;
        /**
         * Spelled pingyin here while ContactStaffBean uses pinyin, so code copying values between
         * the two must map one name to the other.
         */
        private String pingyin;
        private String fullpath;
        private String deptCode;
        private String mobile;
        private String avatarUrl;
        private String servicelineCode;
        private String orgTypeName;
        /**
         * ContactStaffBean carries a boolean of the same name.
         */
        private boolean department;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getPingyin() {
            return pingyin;
        }

        public void setPingyin(String pingyin) {
            this.pingyin = pingyin;
        }

        public String getFullpath() {
            return fullpath;
        }

        public void setFullpath(String fullpath) {
            this.fullpath = fullpath;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getServicelineCode() {
            return servicelineCode;
        }

        public void setServicelineCode(String servicelineCode) {
            this.servicelineCode = servicelineCode;
        }

        public String getOrgTypeName() {
            return orgTypeName;
        }

        public void setOrgTypeName(String orgTypeName) {
            this.orgTypeName = orgTypeName;
        }

        public boolean isDepartment() {
            return department;
        }

        public void setDepartment(boolean department) {
            this.department = department;
        }
    }
}
