/*
 * Collects a bizTaskNo, an action string and a DecorationResult.ExtrasBean; the first two can only
 * be set, while extras can be both set and read.
 */
package com.norronex.retrofit.result.decoration;

public class DecorationActionParam {
    private String bizTaskNo;
    private String action;
    private DecorationResult.ExtrasBean extras;

    public void setBizTaskNo(String bizTaskNo) {
        this.bizTaskNo = bizTaskNo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public DecorationResult.ExtrasBean getExtras() {
        return extras;
    }

    public void setExtras(DecorationResult.ExtrasBean extras) {
        this.extras = extras;
    }
}
