/*
 * Holds the string keys passed to BaseTaskFragment.newInstance to pick which task list a page
 * shows, one key per tab status.
 */
package com.norronex.activity.mainPage.task;

public class TaskListType {


    public static class TASK_TYPE{
        public static final String GRAB = "waiting_grab";//待领
        public static final String PROGRESS = "in_progress";//进行中
        public static final String FINISH = "finish";//已完成
        public static final String ME = "me";//我的
        public static final String W_CHECK = "waiting_check";//待验收
        public static final String W_SCORE = "waiting_score";//待评价
        public static final String W_START = "waiting_start";//未开始
    }
}
