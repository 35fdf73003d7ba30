/*
 * A serializable record of one task image: its local file path, its remote URL and its status from
 * Status. It also holds the running upload task, which is not serialized. MAX_SIZE limits how many
 * entries the fragment keeps in a task's image list, counting the add placeholder.
 */
package com.norronex.activity.elderly.task;

import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import java.io.Serializable;

public class ElderlyImageBean implements Serializable {

    public static final int MAX_SIZE = 3;
    private String localUrl;

    private String netUrl;

    /**
     * A new bean starts as UPLOADING unless it is changed.
     */
    private int imageStatus = ElderlyImageBean.Status.UPLOADING;

    //不序列化的任务
    private transient COSXMLUploadTask uploadJob;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getNetUrl() {
        return netUrl;
    }

    public void setNetUrl(String netUrl) {
        this.netUrl = netUrl;
    }

    public int getImageStatus() {
        return imageStatus;
    }

    public void setImageStatus(int imageStatus) {
        this.imageStatus = imageStatus;
    }

    public COSXMLUploadTask getUploadJob() {
        return uploadJob;
    }

    public void setUploadJob(COSXMLUploadTask uploadJob) {
        this.uploadJob = uploadJob;
    }

    public static class Status {
        public static final int ADD = 0;
        public static final int UPLOADING = 1;
        public static final int FAILED = 2;
        public static final int SUCCESS = 3;
    }
}
