/*
 * Maps a task's taskTypeCode to a route number: JD codes give 1, AF codes give 2, and any other or
 * null code gives 3. The bean itself must be non-null.
 */
package com.norronex.activity.mainPage.feigetask.utils;

import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;

public class SopTypeUtils {

    public static int getSopType(TaskDetailBean taskDetailBean){
        String taskTypeCode = taskDetailBean.taskTypeCode;
        if ("JD_ZQ".equals(taskTypeCode) || "JD_LS".equals(taskTypeCode)) {//JD 类任务
            return 1;
        } else if ("AF_ZQ".equals(taskTypeCode) || "AF_LS".equals(taskTypeCode)) {//AF 类任务
            return 2;
        } else {//其他任务
            return 3;
        }
    }
}
