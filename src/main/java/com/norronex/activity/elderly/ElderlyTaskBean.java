/*
 * Holds one task card's data for the elderly task pager: its identity, a type code from TaskType,
 * time strings, minute bounds, notice text, links and images, set and read through plain
 * accessors. Only the image-list getter adds logic: it creates the list on demand, so it never
 * returns null.
 */
package com.norronex.activity.elderly;

import com.norronex.activity.elderly.task.ElderlyImageBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ElderlyTaskBean {
    /**
     * Boxed, so it stays null until set.
     */
    private Long taskId;

    /**
     * Defaults to REFRESH, so a bean whose type is never set carries the refresh type.
     */
    private int taskType = TaskType.REFRESH;
    private boolean isPlaying;
    /**
     * These three time strings default to empty rather than null, while noticeMsg, title and the
     * URL fields default to null.
     */
    private String planStartTime = "";
    private String finishTime = "";
    private String standardTime = "";
    /**
     * Both bounds default to 0.0, and no setter checks that the minimum stays below the maximum.
     */
    private double minMinute;
    private double maxMinute;
    private String noticeMsg;
    private boolean isPacketTask;
    private String title;
    /**
     * May be null until first read; use getTaskImageBeanList rather than the field.
     */
    private List<ElderlyImageBean> elderlyImageBeanList;
    private String grabUrl;
    private String packageUrl;
    private int taskPackageCount;
    private String detailUrl;
    /**
     * 任务类型的code
     */
    private String taskTypeCode;

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Integer type codes for taskType: the two negative values, REFRESH and WAIT_GRAB, mark cards
     * that are not a worked task, and 0 to 3 cover the idle and working states.
     */
    public static class TaskType {
        public static final int REFRESH = -1;
        public static final int WAIT_GRAB = -2;
        public static final int IDLE = 0;
        public static final int WORKING_STARTED = 1;
        public static final int WORKING_READY = 2;
        public static final int WORKING_SUSPEND = 3;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public double getMinMinute() {
        return minMinute;
    }

    public void setMinMinute(double minMinute) {
        this.minMinute = minMinute;
    }

    public double getMaxMinute() {
        return maxMinute;
    }

    public void setMaxMinute(double maxMinute) {
        this.maxMinute = maxMinute;
    }

    public String getTitle() {
        return title;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isPacketTask() {
        return isPacketTask;
    }

    public void setPacketTask(boolean packetTask) {
        isPacketTask = packetTask;
    }

    public String getStandardTime() {
        return standardTime;
    }

    public void setStandardTime(String standardTime) {
        this.standardTime = standardTime;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    /**
     * Creates an empty copy-on-write list on first access, so callers can add images without a
     * null check.
     */
    public List<ElderlyImageBean> getTaskImageBeanList() {
        if (elderlyImageBeanList == null) {
            elderlyImageBeanList = new CopyOnWriteArrayList<>();
        }
        return elderlyImageBeanList;
    }

    /**
     * Accepts null; the next call to the getter then replaces it with a new empty list.
     */
    public void setTaskImageBeanList(List<ElderlyImageBean> elderlyImageBeanList) {
        this.elderlyImageBeanList = elderlyImageBeanList;
    }

    public String getGrabUrl() {
        return grabUrl;
    }

    public void setGrabUrl(String grabUrl) {
        this.grabUrl = grabUrl;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public int getTaskPackageCount() {
        return taskPackageCount;
    }

    public void setTaskPackageCount(int taskPackageCount) {
        this.taskPackageCount = taskPackageCount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getTaskTypeCode() {
        return taskTypeCode;
    }

    public void setTaskTypeCode(String taskTypeCode) {
        this.taskTypeCode = taskTypeCode;
    }
}
