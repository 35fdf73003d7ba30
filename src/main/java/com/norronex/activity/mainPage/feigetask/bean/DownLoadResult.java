/*
 * Holds the outcome of one download for a task and its package task; the empty constructor leaves
 * downLoadSucc false and both ids null.
 */
package com.norronex.activity.mainPage.feigetask.bean;

public class DownLoadResult {

    public boolean downLoadSucc;
    public String taskId;
    public String packageTaskId;

    public DownLoadResult(boolean downLoadSucc, String taskId, String packageTaskId) {
        this.downLoadSucc = downLoadSucc;
        this.taskId = taskId;
        this.packageTaskId = packageTaskId;
    }

    public DownLoadResult() {
    }
}
