/*
 * Request body for answering an agreement: the agreement id and an int action, serialized by Gson
 * under agreement_id and action.
 */
package com.norronex.retrofit.param.mentor;

import com.google.gson.annotations.SerializedName;

public class PostSignAgreementParam {
    /**
     * 协议ID
     */
    @SerializedName("agreement_id")
    private int agreementId;

    /**
     * 同意/不同意
     */
    @SerializedName("action")
    private int action;

    public int getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(int agreementId) {
        this.agreementId = agreementId;
    }

    /**
     * Neither value is range-checked here, and an action that is never set is sent as 0.
     */
    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
