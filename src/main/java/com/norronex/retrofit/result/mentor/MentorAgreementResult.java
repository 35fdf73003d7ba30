/*
 * Holds an agreement response: a status string, the agreement text, a tips string and a numeric
 * agreement_id, all set by the parser with no logic of its own.
 */
package com.norronex.retrofit.result.mentor;

import com.google.gson.annotations.SerializedName;

public class MentorAgreementResult {

    @SerializedName("status")
    private String status;
    @SerializedName("agreement_content")
    private String agreementContent;
    @SerializedName("tips")
    private String tips;
    /**
     * An int, so a missing id reads as 0; the status above is kept as free text and is not checked
     * against any set of values.
     */
    @SerializedName("agreement_id")
    private int agreementId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAgreementContent() {
        return agreementContent;
    }

    public void setAgreementContent(String agreementContent) {
        this.agreementContent = agreementContent;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getAgreementId() {
        return agreementId;
    }

    public void setAgreementId(int agreementId) {
        this.agreementId = agreementId;
    }
}
