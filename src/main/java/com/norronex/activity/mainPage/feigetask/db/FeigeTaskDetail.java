/*
 * Holds one task's detail as a Room row keyed by taskId, with most of its parts kept as text
 * columns and the current staff id as an int. Room builds rows through the ten-argument
 * constructor, whose parameter names match the fields. The no-argument constructor is hidden from
 * Room by @Ignore and serves code that fills the object through its setters.
 */
package com.norronex.activity.mainPage.feigetask.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Room derives the table and its columns from this class's public fields, so renaming or retyping
 * a field changes the schema.
 */
@Entity
public class FeigeTaskDetail {

    /**
     * As the primary key, taskId is unique across rows and must not be null. An object made with
     * the no-argument constructor has no taskId until setTaskId is called, so it must be set
     * before the row is written.
     */
    @PrimaryKey
    @NonNull
    public String taskId;              //飞哥任务id

    public String taskPackageId;//飞哥包id

    public String detail;//详情

    public String recordsBean;//处理人信息

    public String taskStatusListBean;

    public String feigeTaskListResultRecordsBean;//详情描述

    public String startTime;//开始时间

    /**
     * A primitive int, so it reads 0 rather than null when never set.
     */
    public int staffId;//当前员工id

    public String downLoadAPP;

    public String feigeTaskListResultRecordsBeanListItem;//选项

    /**
     * Room matches these parameters to columns by name, so each parameter name must stay equal to
     * its field name.
     */
    public FeigeTaskDetail(@NonNull String taskId, String taskPackageId, String detail, String recordsBean, String taskStatusListBean, String feigeTaskListResultRecordsBean, String startTime, int staffId, String downLoadAPP, String feigeTaskListResultRecordsBeanListItem) {
        this.taskId = taskId;
        this.taskPackageId = taskPackageId;
        this.detail = detail;
        this.recordsBean = recordsBean;
        this.taskStatusListBean = taskStatusListBean;
        this.feigeTaskListResultRecordsBean = feigeTaskListResultRecordsBean;
        this.startTime = startTime;
        this.staffId = staffId;
        this.downLoadAPP = downLoadAPP;
        this.feigeTaskListResultRecordsBeanListItem = feigeTaskListResultRecordsBeanListItem;
    }

    @Ignore
    public FeigeTaskDetail() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskPackageId() {
        return taskPackageId;
    }

    public void setTaskPackageId(String taskPackageId) {
        this.taskPackageId = taskPackageId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getRecordsBean() {
        return recordsBean;
    }

    public void setRecordsBean(String recordsBean) {
        this.recordsBean = recordsBean;
    }

    public String getTaskStatusListBean() {
        return taskStatusListBean;
    }

    public void setTaskStatusListBean(String taskStatusListBean) {
        this.taskStatusListBean = taskStatusListBean;
    }

    public String getFeigeTaskListResultRecordsBean() {
        return feigeTaskListResultRecordsBean;
    }

    public void setFeigeTaskListResultRecordsBean(String feigeTaskListResultRecordsBean) {
        this.feigeTaskListResultRecordsBean = feigeTaskListResultRecordsBean;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getFeigeTaskListResultRecordsBeanListItem() {
        return feigeTaskListResultRecordsBeanListItem;
    }

    public void setFeigeTaskListResultRecordsBeanListItem(String feigeTaskListResultRecordsBeanListItem) {
        this.feigeTaskListResultRecordsBeanListItem = feigeTaskListResultRecordsBeanListItem;
    }

    public String getDownLoadAPP() {
        return downLoadAPP;
    }

    public void setDownLoadAPP(String downLoadAPP) {
        this.downLoadAPP = downLoadAPP;
    }
}
