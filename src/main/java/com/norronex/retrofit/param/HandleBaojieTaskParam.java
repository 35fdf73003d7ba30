/*
 * Holds an action on a task: task number, action string, remark, image list and a task extras
 * bundle.
 */
package com.norronex.retrofit.param;

import java.util.List;

public class HandleBaojieTaskParam {
    private String taskNo;
    private String action;
    private String remark;
    private List<String> images;
    /**
     * Reuses BaojieParam's extras type, so an extras object built for BaojieParam can be passed
     * here unchanged.
     */
    private BaojieParam.ExtrasBean taskExtras;

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setTaskExtras(BaojieParam.ExtrasBean taskExtras) {
        this.taskExtras = taskExtras;
    }
}
