/*
 * Wraps a list of workflow entries, each with an id, related and approve ids, a title, a type
 * name, a start time string, an avatar, and a status string with its color string. Nothing here
 * sets a field, so unset ints read 0 and unset strings null; a 0 id therefore cannot be told apart
 * from a missing one. getData returns the stored list, null when absent.
 */
package com.norronex.retrofit.result.mentor;

import java.util.List;

public class MentorWorkFlowSubResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int related_id;
        private int approve_id;
        private String title;
        private String type_name;
        private String initiate_time;
        private String avatar_url;
        private String status;
        private String status_color;

        public int getId() {
            return id;
        }

        public int getRelated_id() {
            return related_id;
        }

        public int getApprove_id() {
            return approve_id;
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

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_color() {
            return status_color;
        }
    }
}
