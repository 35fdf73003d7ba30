/*
 * Wraps a list of follow-up progress rows, each with an id, names, time strings and a status with
 * its color. Times stay strings and are not parsed here. Only status has a setter, so a row's
 * status can be changed in place without reloading, while statusColor keeps its loaded value.
 */
package com.norronex.retrofit.result.mentor;

import java.util.List;

public class FollowProgressListResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String projectName;
        private String learnerName;
        private String tutorName;
        private String followTime;
        private String startTime;
        private String status;
        private String statusColor;

        public int getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getLearnerName() {
            return learnerName;
        }

        public String getTutorName() {
            return tutorName;
        }

        public String getFollowTime() {
            return followTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Changes only the text; statusColor is not updated with it.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusColor() {
            return statusColor;
        }
    }
}
