/*
 * Holds two lists for one department level: child departments and roles. ChildsBean is read-only,
 * while RolesBean has a setter for every private field and implements Serializable, so a role can
 * be built or edited locally and passed on through Java serialization. The spellings pingyin in
 * ChildsBean and pinyin in RolesBean differ, so code moving a value between them must use each
 * class's own getter. Both lists are returned as stored and read null when absent.
 */
package com.norronex.retrofit.result.newregister;

import java.io.Serializable;
import java.util.List;

public class Department {
    private List<ChildsBean> childs;
    private List<RolesBean> roles;

    public List<ChildsBean> getChilds() {
        return childs;
    }

    public List<RolesBean> getRoles() {
        return roles;
    }

    public static class ChildsBean {
        private int id;
        private String code;
        private String name;
        private String pingyin;
        private String fullpath;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getPingyin() {
            return pingyin;
        }

        public String getFullpath() {
            return fullpath;
        }
    }

    /**
     * Serializable while the outer class and ChildsBean are not, so only roles can go through Java
     * serialization on their own.
     */
    public static class RolesBean implements Serializable {
        private int id;
        private String roleCode;
        private String roleName;
        private String deptCode;
        private String deptName;
        private String pinyin;
        private String fullpath;
        /**
         * Public with no accessors, unlike the other fields, so it is read and written directly.
         */
        public String project;
        private boolean department;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getDeptCode() {
            return deptCode;
        }

        public void setDeptCode(String deptCode) {
            this.deptCode = deptCode;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getFullpath() {
            return fullpath;
        }

        public void setFullpath(String fullpath) {
            this.fullpath = fullpath;
        }

        public boolean isDepartment() {
            return department;
        }

        public void setDepartment(boolean department) {
            this.department = department;
        }
    }
}
