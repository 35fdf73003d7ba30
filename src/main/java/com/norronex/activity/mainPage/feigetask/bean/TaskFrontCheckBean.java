/*
 * Check result: a warning text plus task ids to suspend.
 */
package com.norronex.activity.mainPage.feigetask.bean;

public class TaskFrontCheckBean {
    //前端展示的警告信息
    public String warnMessage;
    public long needSuspendTaskIds[];
}
