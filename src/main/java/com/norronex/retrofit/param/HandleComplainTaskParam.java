/*
 * Holds an action on a complaint task named by bizTaskNo, with an action string and a remark, all
 * set-only strings.
 */
package com.norronex.retrofit.param;

public class HandleComplainTaskParam {
    private String bizTaskNo;
    private String action;
    private String remark;

    public void setBizTaskNo(String bizTaskNo) {
        this.bizTaskNo = bizTaskNo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
