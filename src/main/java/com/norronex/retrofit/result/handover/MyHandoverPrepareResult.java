/*
 * Holds handover preparation data for one fixed old keeper: first and second approvers, the old
 * keeper, a copy list, an online data string and reason strings. It stores what the parser fills
 * in and computes nothing; objects and lists the response omits stay null, not empty.
 */
package com.norronex.retrofit.result.handover;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyHandoverPrepareResult {

    @SerializedName("first_approver")
    private HandoverPersonResult firstApprover;
    @SerializedName("second_approver")
    private HandoverPersonResult secondApprover;
    /**
     * One person here, where HisHandoverPrepareResult holds a list under old_keeper_select.
     */
    @SerializedName("old_keeper")
    private HandoverPersonResult oldKeeper;
    @SerializedName("cc_person")
    private List<HandoverPersonResult> ccPerson;
    @SerializedName("online_data")
    private String onlineData;
    private List<String> reason;

    public HandoverPersonResult getOldKeeper() {
        return oldKeeper;
    }

    public void setOldKeeper(HandoverPersonResult oldKeeper) {
        this.oldKeeper = oldKeeper;
    }

    public HandoverPersonResult getFirstApprover() {
        return firstApprover;
    }

    public void setFirstApprover(HandoverPersonResult firstApprover) {
        this.firstApprover = firstApprover;
    }

    public HandoverPersonResult getSecondApprover() {
        return secondApprover;
    }

    public void setSecondApprover(HandoverPersonResult secondApprover) {
        this.secondApprover = secondApprover;
    }

    public List<HandoverPersonResult> getCcPerson() {
        return ccPerson;
    }

    public void setCcPerson(List<HandoverPersonResult> ccPerson) {
        this.ccPerson = ccPerson;
    }

    public String getOnlineData() {
        return onlineData;
    }

    public void setOnlineData(String onlineData) {
        this.onlineData = onlineData;
    }

    public List<String> getReason() {
        return reason;
    }

    public void setReason(List<String> reason) {
        this.reason = reason;
    }
}
