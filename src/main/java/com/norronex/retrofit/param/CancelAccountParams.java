/*
 * Holds enterprise codes as one string, plus a reason and a remark; setters only, with each field
 * null until set.
 */
package com.norronex.retrofit.param;

public class CancelAccountParams {
    private String enterpriseCodes;
    private String reason;
    private String remark;

    public void setEnterpriseCodes(String enterpriseCodes) {
        this.enterpriseCodes = enterpriseCodes;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
