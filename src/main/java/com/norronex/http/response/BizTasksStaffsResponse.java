/*
 * Reply listing the staff a task can be given to; each entry holds the staff id, name, avatar,
 * roles and current load.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * The staff a business task can be assigned to, with their current load.
 */
public class BizTasksStaffsResponse extends Response {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String staff_id;
        private String name;
        private String avatar_url;
        /**
         * roles is one string, not a list, so several roles arrive already joined.
         */
        private String roles;
        private int current_task;
        /**
         * The current task count is a number, while the current work hours stay text and are used
         * as the reply gave them.
         */
        private String current_workhour;

        public String getStaff_id() {
            return staff_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getRoles() {
            return roles;
        }

        public int getCurrent_task() {
            return current_task;
        }

        public String getCurrent_workhour() {
            return current_workhour;
        }
    }
}
