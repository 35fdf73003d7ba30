/*
 * Wraps a list of workflow entries, each with an id, a related id, a title, a type name, two time
 * strings, an avatar and an int status. Unlike the rows of MentorWorkFlowSubResult, status here is
 * an int with no color and has a setter, so a row's status can be changed in place.
 */
package com.norronex.retrofit.result.mentor;

import java.util.List;

public class MentorWorkFlowSubCCResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int related_id;
        private String title;
        private String type_name;
        private String initiate_time;
        private String apply_success_time;
        private String avatar_url;
        private int status;

        public int getId() {
            return id;
        }

        public int getRelated_id() {
            return related_id;
        }

        public String getTitle() {
            return title;
        }

        public String getType_name() {
            return type_name;
        }

        public String getInitiate_time() {
            return initiate_time;
        }

        public String getApply_success_time() {
            return apply_success_time;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Changes only this row's status; no other field is touched.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
