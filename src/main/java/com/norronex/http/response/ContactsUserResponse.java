/*
 * Holds a contacts search answer as a flat list of UserInfo entries, each a plain holder of id,
 * name, avatar, job, house code and an optional StaffInfo.
 */
package com.norronex.http.response;

import com.norronex.entity.StaffInfo;

import java.util.List;

/**
 * Residents found by a contacts search. A UserInfo also stands for a found staff member, who
 * then carries a StaffInfo.
 */
public class ContactsUserResponse extends Response {
    /**
     * No method here assigns this list, so on a new instance getResult returns null rather than an
     * empty list.
     */
    private List<UserInfo> result;

    public List<UserInfo> getResult() {
        return result;
    }

    public static class UserInfo {
        private int id;
        private String fullname;
        private String avatar;
        private String job;
        /**
         * houseCode has a getter but no setter, unlike the other fields, so the setters alone
         * cannot copy a full entry.
         */
        private String houseCode;
        /**
         * Null on a new instance; an entry for a resident can leave it null, so readers should
         * test it before use.
         */
        private StaffInfo staffInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getHouseCode() {
            return houseCode;
        }

        public StaffInfo getStaffInfo() {
            return staffInfo;
        }

        public void setStaffInfo(StaffInfo staffInfo) {
            this.staffInfo = staffInfo;
        }
    }
}
