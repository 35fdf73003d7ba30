/*
 * Holds one page of Feige work orders as the server sends it: a total and the records on this
 * page. Each record wraps its task or task package in taskList, next to the buttons offered for
 * it. Through MultiItemEntity, a multi-type list adapter picks each row's layout from getItemType.
 * The server never fills isOffline, isSpeeching or downLoadStatus; only the phone sets them.
 */
package com.norronex.activity.mainPage.feigetask.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of Feige work orders: each record holds its task (or task package) in taskList, and
 * the buttons the server offers for it.
 */
public class FeigeTaskListResult {

    /**
     * Both top-level fields have getters only, so they come from the reply and are not changed
     * here. Nothing sets defaults, so records is null when the reply has no records field.
     */
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One list row. Its fields are public and mutable, so the phone can flag a row, such as
     * isOffline, in place.
     */
    public static class RecordsBean implements MultiItemEntity {
        /**
         * jobType : 0 抢单 1 已接单 2 日常
         */
        public int jobType;
        /**
         * Decides the row type in getItemType: true gives type 1 and false gives type 0.
         */
        public boolean isTaskPackage;
        /**
         * Set on the phone for rows kept in the local table, never by the server.
         */
        public boolean isOffline;
        public List<TaskListBean> taskList;
        public List<ButtonsBean> buttons;

        /**
         * A task package shows as a merged row (1), a single task as a plain row (0).
         */
        @Override
        public int getItemType() {
            // These values are the item types a multi-type adapter maps to layouts. Changing
            // either one means changing that mapping too, or rows show with the wrong layout.
            return isTaskPackage ? 1 : 0;
        }

        /**
         * Read-only, with getters only, so buttons stay exactly as the server sent them.
         */
        public static class ButtonsBean {
            /**
             * buttonId : 1
             * name : 接单
             * actionType : api / apiNoWindow / page / tel
             * actionId : 接口地址、页面地址或 tel:姓名:电话
             */
            private int buttonId;
            private String name;
            private String actionType;
            private String actionId;
            private String uri;

            public int getButtonId() {
                return buttonId;
            }

            public String getName() {
                return name;
            }

            public String getActionType() {
                return actionType;
            }

            public String getActionId() {
                return actionId;
            }

            public String getUri() {
                return uri;
            }
        }

        public static class TaskListBean {
            /**
             * Boxed Long, so an id missing from the reply is null rather than 0. Unboxing a null
             * id throws NullPointerException.
             */
            private Long taskId;
            private Long taskPackageId;
            public Long rawTaskId;
            public String taskName;
            public String tempTaskDesc;
            public String woType;
            public String taskStatus;
            public String taskTypeCode;
            public String projectCode;
            public String workStatus;
            public List<String> assetCodes;
            public String noticeMsg;
            /**
             * Kept as the server's text and not parsed as a number.
             */
            public String income;
            /**
             * Primitive ints default to 0 when absent. For example, a package of 5 tasks with 3
             * done reads taskPackageCount 5 and finishTaskCount 3.
             */
            public int taskPackageCount;
            public int finishTaskCount;
            /**
             * Doubles that default to 0.0 when the reply leaves them out.
             */
            public double upperLimitMinutes;
            public double lowerLimitMinutes;
            public String detailUrl;
            public String packageUrl;
            /**
             * Nested objects are null when absent, so read them only after a null check.
             */
            public ImportantBean important;
            public PriorityBean priority;
            public List<TagsBean> tags;
            public List<ContentBean> content;
            /**
             * Set on the phone while the task name is read aloud.
             */
            public boolean isSpeeching;
            /**
             * Set on the phone for offline download: 1 等待中 2 下载中 3 下载完成 4 下载失败.
             */
            public int downLoadStatus;

            public Long getTaskId() {
                return taskId;
            }

            public Long getTaskPackageId() {
                return taskPackageId;
            }

            public static class ImportantBean {
                public String address;
                public String distance;
            }

            /**
             * Unlike the tag and content beans, this one has setters, so a priority can be changed
             * on the phone after it is read.
             */
            public static class PriorityBean {
                private String name;
                private String color;
                private String bgColor;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public String getBgColor() {
                    return bgColor;
                }

                public void setBgColor(String bgColor) {
                    this.bgColor = bgColor;
                }
            }

            /**
             * Declaring the three-argument constructor removes the implicit no-argument one, so
             * the empty constructor is declared explicitly. That lets the bean be created both by
             * a reflective deserializer and by the phone with its own values.
             */
            public static class TagsBean {
                private String name;
                private String color;
                private String bgColor;

                public TagsBean() {
                }

                public TagsBean(String name, String color, String bgColor) {
                    this.name = name;
                    this.color = color;
                    this.bgColor = bgColor;
                }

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

            /**
             * A read-only line of task detail. Its fields have getters only and stay null when
             * absent.
             */
            public static class ContentBean {
                private String name;
                private String label;
                private String value;
                private String color;

                public String getName() {
                    return name;
                }

                public String getLabel() {
                    return label;
                }

                public String getValue() {
                    return value;
                }

                public String getColor() {
                    return color;
                }
            }
        }
    }
}
