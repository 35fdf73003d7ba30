/*
 * Public holder of two task identifier strings, both null until assigned.
 */
package com.norronex.activity.common.web;

public class DownloadTaskParam {

    public String taskId;
    public String groupTaskId;
}
