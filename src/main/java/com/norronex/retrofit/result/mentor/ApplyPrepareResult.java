/*
 * Holds the data for preparing an application: project code and name, a planned follow time of
 * caller-chosen type T, three approvers and a copy list. The fields are protected so
 * ChangePrepareResult can extend the same response with fields of its own. Everything is stored as
 * parsed, and nothing is computed or checked.
 */
package com.norronex.retrofit.result.mentor;

import com.google.gson.annotations.SerializedName;
import com.norronex.retrofit.result.handover.HandoverPersonResult;

import java.util.List;

public class ApplyPrepareResult<T> {


    @SerializedName("project_code")
    protected String projectCode;
    @SerializedName("project_name")
    protected String projectName;
    /**
     * Generic so the same class can take whatever shape plan_follow_time has. When parsing with
     * Gson, the full parameterized type must be supplied; otherwise the value arrives in a generic
     * JSON form, and reading it as T can fail with a ClassCastException.
     */
    @SerializedName("plan_follow_time")
    protected T planFollowTime;
    @SerializedName("first_approver")
    protected HandoverPersonResult firstApprover;
    @SerializedName("second_approver")
    protected HandoverPersonResult secondApprover;
    @SerializedName("third_approver")
    protected HandoverPersonResult thirdApprover;
    @SerializedName("cc_person")
    protected List<HandoverPersonResult> ccPerson;

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public T getPlanFollowTime() {
        return planFollowTime;
    }

    public void setPlanFollowTime(T planFollowTime) {
        this.planFollowTime = planFollowTime;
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

    public HandoverPersonResult getThirdApprover() {
        return thirdApprover;
    }

    public void setThirdApprover(HandoverPersonResult thirdApprover) {
        this.thirdApprover = thirdApprover;
    }

    public List<HandoverPersonResult> getCcPerson() {
        return ccPerson;
    }

    public void setCcPerson(List<HandoverPersonResult> ccPerson) {
        this.ccPerson = ccPerson;
    }
}
