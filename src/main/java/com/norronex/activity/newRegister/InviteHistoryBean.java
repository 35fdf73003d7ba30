/*
 * Holds one day's group in the invite history: a time stamp and the staff invited that day. Each
 * staff entry has a name, mobile number, role, department and avatar link. Every field has a plain
 * getter and setter with no checks.
 */
package com.norronex.activity.newRegister;

import java.util.List;

/**
 * One day of the invite history: the day's time stamp (seconds) and the staff invited that day.
 */
public class InviteHistoryBean {
    /**
     * Given in seconds, so multiply by 1000 before passing it to java.util.Date. For example,
     * 86400 becomes 86400000 ms.
     */
    private long createTimeTs;
    /**
     * Nothing sets a default, so data is null when the reply leaves it out.
     */
    private List<DataBean> data;

    public long getCreateTimeTs() {
        return createTimeTs;
    }

    public void setCreateTimeTs(long createTimeTs) {
        this.createTimeTs = createTimeTs;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One invited staff member. All five strings stay null when the server leaves them out.
     */
    public static class DataBean {
        private String staffName;
        private String mobile;
        private String roleName;
        private String deptName;
        private String avatarUrl;

        public String getStaffName() {
            return staffName;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
