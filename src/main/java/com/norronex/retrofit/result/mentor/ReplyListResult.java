/*
 * Wraps a list of reply rows, each with an int id, title, project name, description, avatar,
 * status text with its color and a result icon. Nothing here sets a field, so an unset id reads 0
 * and unset strings null, and the list itself is null when absent; getData returns the stored
 * list, not a copy.
 */
package com.norronex.retrofit.result.mentor;

import java.util.List;

public class ReplyListResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String projectName;
        private String description;
        private String avatarUrl;
        private String status;
        private String statusColor;
        private String resultIcon;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getDescription() {
            return description;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusColor() {
            return statusColor;
        }

        public String getResultIcon() {
            return resultIcon;
        }
    }
}
