/*
 * Holds the string codes for task states, grouped into lower-case TASK_TYPE values and upper-case
 * TASKSTATUS values.
 */
package com.norronex.activity.mainPage.feigetask;

public class FeigeTaskListType {

    /**
     * 任务列表的状态
     */
    public static class TASK_TYPE {
        public static final String WAITING_CHECK = "waiting_check";//待审核
        public static final String PROGRESS = "in_progress";//进行中
        public static final String FINISH = "finish";//已完成
        public static final String GRAB = "waiting_grab";//待抢单
        public static final String WAITING_START = "waiting_start";//待开始
        public static final String WAITING_SUSPENDED = "waiting_suspended";//已暂停
        public static final String PROCESSING = "processing";//处理中
    }

    /**
     * None of these upper-case strings equals a TASK_TYPE value, so the two groups cannot match
     * each other in a string comparison.
     */
    public static class TASKSTATUS {
        public static final String DISPATCHING = "DISPATCHING";//待派单
        public static final String RECEIVED = "RECEIVED"; //待开始
        public static final String HANDLING = "HANDLING";//处理中
        public static final String WORKER_FINISH = "WORKER_FINISH";//待验收
        public static final String COMPLETE = "SUSPENDED";//已完成
        public static final String SUSPENDED = "SUSPENDED";//已暂停

    }
}
