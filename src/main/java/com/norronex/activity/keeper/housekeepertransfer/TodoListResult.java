/*
 * Models the keeper's to-do list. status is the only field with a setter, so it is the one value
 * that can change after the response is read.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import java.util.List;

/**
 * The keeper's to-do list; status 0 is open, today_status 0 means today's quota is used up.
 */
public class TodoListResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String action;
        private String title;
        private String content;
        private String comment;
        /**
         * Read-only count, 0 when absent.
         */
        private int residue;
        private int status;
        /**
         * A missing value reads as 0, which by the rule above means today's quota is used up.
         */
        private int today_status;

        public int getId() {
            return id;
        }

        public String getAction() {
            return action;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getComment() {
            return comment;
        }

        public int getResidue() {
            return residue;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Changes only this object; nothing here sends the new status anywhere.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getToday_status() {
            return today_status;
        }
    }
}
