/*
 * Holds one page of the Task tab's work orders as the server sends it. It carries the records
 * along with total, full, requestId and timeOut. Each record has a work number, a name, an image
 * and a detail link, plus the priority, buttons, content lines and tags for its card. Only
 * taskStatu and speeching have setters, since the phone keeps them itself; every other field has a
 * getter only.
 */
package com.norronex.activity.mainPage.task;

import java.util.List;

/**
 * One page of the Task tab's work orders. A page that is not full carries a requestId: the server
 * signals more data for it later, within timeOut seconds.
 */
public class TaskListResult {

    /**
     * Getters only, so the page is read as received. Nothing sets defaults, so records is null
     * when the reply omits it.
     */
    private int total;
    private boolean full;
    private String requestId;
    /**
     * A primitive int, so it reads 0 when the reply has no timeOut.
     */
    private int timeOut;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public boolean isFull() {
        return full;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String workNo;
        private String workName;
        private String image;
        private String detailUrl;
        private PriorityBean priority;
        private List<ButtonsBean> buttons;
        private List<ContentBean> content;
        private List<TagsBean> tags;
        /**
         * Set on the phone: 1 or 2 after a push marks the order, 0 otherwise.
         */
        private int taskStatu;
        /**
         * Set on the phone while the order's name is read aloud.
         */
        private boolean speeching;

        public String getWorkNo() {
            return workNo;
        }

        public String getWorkName() {
            return workName;
        }

        public String getImage() {
            return image;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public PriorityBean getPriority() {
            return priority;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * Defaults to 0, so an order that no push has marked reads 0.
         */
        public int getTaskStatu() {
            return taskStatu;
        }

        public void setTaskStatu(int taskStatu) {
            this.taskStatu = taskStatu;
        }

        /**
         * False by default, since the server never sends it.
         */
        public boolean isSpeeching() {
            return speeching;
        }

        public void setSpeeching(boolean speeching) {
            this.speeching = speeching;
        }

        public static class PriorityBean {
            private String name;
            private String color;
            private String bgColor;

            public String getName() {
                return name;
            }

            public String getColor() {
                return color;
            }

            public String getBgColor() {
                return bgColor;
            }
        }

        public static class ButtonsBean {
            /**
             * actionType : api / page / tel; actionId : 接口地址、页面地址或 tel:姓名:电话
             */
            private String name;
            private String actionType;
            private String actionId;
            /**
             * Unlike the Feige buttons, these carry their own colors and have no button id.
             */
            private String color;
            private String bgColor;

            public String getName() {
                return name;
            }

            public String getActionType() {
                return actionType;
            }

            public String getActionId() {
                return actionId;
            }

            public String getColor() {
                return color;
            }

            public String getBgColor() {
                return bgColor;
            }
        }

        /**
         * A plain label and value pair. Unlike the Feige version, it has no name or color.
         */
        public static class ContentBean {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Has no setters and no declared constructor, so a tag is only ever built by deserializing
         * the reply.
         */
        public static class TagsBean {
            private String name;
            private String color;
            private String bgColor;

            public String getName() {
                return name;
            }

            public String getColor() {
                return color;
            }

            public String getBgColor() {
                return bgColor;
            }
        }
    }
}
