/*
 * Models the handover progress response as a list of DataBean entries. Each entry pairs the old
 * and new keeper names with a list of grid comments and a list of step items. The classes expose
 * getters only, and each getter returns its field as it stands, so any list or string is null when
 * nothing has filled it.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import java.util.List;

/**
 * Handover progress: per house change, the grid comments, the keepers and its steps.
 */
public class ProgressResult {
    /**
     * Null until filled; callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String new_keeper;
        private String old_keeper;
        /**
         * One name and comment per grid; null when absent.
         */
        private List<GridCommentsBean> grid_comments;
        /**
         * The steps of this house change, in list order.
         */
        private List<ContentItemsBean> content_items;

        public String getNew_keeper() {
            return new_keeper;
        }

        public String getOld_keeper() {
            return old_keeper;
        }

        public List<GridCommentsBean> getGrid_comments() {
            return grid_comments;
        }

        public List<ContentItemsBean> getContent_items() {
            return content_items;
        }

        public static class GridCommentsBean {
            private String grid_name;
            private String grid_comment;

            public String getGrid_name() {
                return grid_name;
            }

            public String getGrid_comment() {
                return grid_comment;
            }
        }

        /**
         * One step; status 1 is done, has_detail 1 opens the step's record list (lists_id).
         */
        public static class ContentItemsBean {
            private String action;
            private String content;
            /**
             * Int fields read 0 when nothing fills them.
             */
            private int status;
            /**
             * A missing value reads as 0, which is not 1, so the step offers no record list.
             */
            private int has_detail;
            /**
             * The id passed on to load the step's records when has_detail is 1.
             */
            private int lists_id;

            public String getAction() {
                return action;
            }

            public String getContent() {
                return content;
            }

            public int getStatus() {
                return status;
            }

            public int getHas_detail() {
                return has_detail;
            }

            public int getLists_id() {
                return lists_id;
            }
        }
    }
}
