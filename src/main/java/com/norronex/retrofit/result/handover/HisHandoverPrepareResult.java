/*
 * Holds handover preparation data: first and second approvers, lists of old and new keepers, a
 * copy list, an online data string and a list of reason strings. Each field only stores what the
 * JSON parser fills in, and no method computes anything. Unlike MyHandoverPrepareResult, the old
 * keeper comes as a list under old_keeper_select rather than as a single old_keeper.
 */
package com.norronex.retrofit.result.handover;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HisHandoverPrepareResult {

    @SerializedName("first_approver")
    private HandoverPersonResult firstApprover;
    @SerializedName("second_approver")
    private HandoverPersonResult secondApprover;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and callers
     * get ArrayList methods directly.
     */
    @SerializedName("old_keeper_select")
    private ArrayList<HandoverPersonResult> oldKeeperSelect;
    @SerializedName("new_keeper_select")
    private List<HandoverPersonResult> newKeeperSelect;
    @SerializedName("cc_person")
    private List<HandoverPersonResult> ccPerson;
    @SerializedName("online_data")
    private String onlineData;
    /**
     * There is no annotation here: the field name reason is itself the JSON key, so renaming the
     * field changes the mapping.
     */
    private List<String> reason;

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

    public ArrayList<HandoverPersonResult> getOldKeeperSelect() {
        return oldKeeperSelect;
    }

    public void setOldKeeperSelect(ArrayList<HandoverPersonResult> oldKeeperSelect) {
        this.oldKeeperSelect = oldKeeperSelect;
    }

    public List<HandoverPersonResult> getNewKeeperSelect() {
        return newKeeperSelect;
    }

    public void setNewKeeperSelect(List<HandoverPersonResult> newKeeperSelect) {
        this.newKeeperSelect = newKeeperSelect;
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
