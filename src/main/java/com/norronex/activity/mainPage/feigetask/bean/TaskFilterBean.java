/*
 * Holds the task-list filter: task, status, type and project choices with their display texts, a
 * planned time range and a time option. getStartTime turns these into a start Date.
 */
package com.norronex.activity.mainPage.feigetask.bean;

import android.text.TextUtils;

import com.norronex.programme.utils.DateUtils;

import java.util.Date;

public class TaskFilterBean {
    //我的任务
    public boolean isMyTask;
    //协同工单
    public boolean isCooperationFlag;
    /**
     * String fields start as "" rather than null, so an untouched filter passes TextUtils.isEmpty
     * checks and never concatenates "null".
     */
    public String taskTypeCodes = "";
    public boolean isSelectGrabTask;//抢单
    public boolean isSelectProgressing;//执行中
    public boolean isSelectWaitingCheck;//待验收
    public boolean isSelectFinish;//已完成


    public String taskStatus = "";
    public String taskStatusMsg = "";
    public String timeMsg = "";
    public String taskTypeDialog = "";
    public String taskType = "";
    public String taskTypeMsg = "";
    public String projectMsg = "";
    public String projectCode = "";
    public String plannedStartTime = "";
    public String plannedEndTime = "";
    public boolean isChanged;//是否被改变
    /**
     * Values 1 to 4 make getStartTime ignore plannedStartTime.
     */
    public int timeOption;

    /**
     * Falls back to the current time, passed as Date.toString() text through
     * DateUtils.stringToDate. Otherwise it appends " 00:00:00" to plannedStartTime for the start
     * of that day; Date(String) throws IllegalArgumentException on unreadable text, and the catch
     * takes the fallback.
     */
    public Date getStartTime() {
        if (this.timeOption == 1 || this.timeOption == 2 || this.timeOption == 3 || this.timeOption == 4) {
            return DateUtils.stringToDate(new Date(System.currentTimeMillis()).toString());
        } else if (TextUtils.isEmpty(this.plannedStartTime)) {
            return DateUtils.stringToDate(new Date(System.currentTimeMillis()).toString());
        } else {
            try {
                return new Date(this.plannedStartTime + " 00:00:00");
            } catch (Exception e) {
                return DateUtils.stringToDate(new Date(System.currentTimeMillis()).toString());
            }
        }
    }
}
