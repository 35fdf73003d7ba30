/*
 * Builds the JSON body for a mentor application. Each field maps to a snake_case key through
 * SerializedName, covering the learner, tutor, project, reason, planned follow time, up to three
 * approvers and a copy recipient. Callers fill it through setters and pass it to Gson, and nothing
 * here validates or cross-checks the values. The int id fields are always written and default to
 * 0. The approver fields are boxed Integer, so they can stay null and, under Gson's default of
 * skipping nulls, be left out of the body.
 */
package com.norronex.retrofit.param.mentor;

import com.google.gson.annotations.SerializedName;

public class PostMentorParam {
    /**
     * This uses the same JSON key, tutor_manage_id, as the leave request body. An unset value goes
     * out as 0 rather than being omitted.
     */
    @SerializedName("tutor_manage_id")
    private int tutorManageId;

    /**
     * 申请原因
     */
    @SerializedName("reason")
    private String reason;

    /**
     * 项目code
     */
    @SerializedName("project_code")
    private String projectCode;

    /**
     * Like tutorId, this is a primitive, so a learner that is never set is sent as 0.
     */
    @SerializedName("learner_id")
    private int learnerId;

    /**
     * 带教id
     */
    @SerializedName("tutor_id")
    private int tutorId;

    /**
     * 计划陪跟时间
     */
    @SerializedName("plan_follow_time")
    private String planFollowTime;

    /**
     * 第一审批人id
     */
    @SerializedName("first_approver")
    private Integer firstApprover;

    /**
     * 第二审批人id
     */
    @SerializedName("second_approver")
    private Integer secondApprover;

    /**
     * 第三审批人id
     */
    @SerializedName("third_approver")
    private Integer thirdApprover;

    /**
     * 抄送人id
     */
    @SerializedName("cc_person")
    private String ccPerson;

    public int getTutorManageId() {
        return tutorManageId;
    }

    public void setTutorManageId(int tutorManageId) {
        this.tutorManageId = tutorManageId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public int getLearnerId() {
        return learnerId;
    }

    public void setLearnerId(int learnerId) {
        this.learnerId = learnerId;
    }

    public int getTutorId() {
        return tutorId;
    }

    public void setTutorId(int tutorId) {
        this.tutorId = tutorId;
    }

    public String getPlanFollowTime() {
        return planFollowTime;
    }

    public void setPlanFollowTime(String planFollowTime) {
        this.planFollowTime = planFollowTime;
    }

    /**
     * The approver getters return Integer and may return null. Unboxing the result straight into
     * an int throws a NullPointerException when no approver was set.
     */
    public Integer getFirstApprover() {
        return firstApprover;
    }

    public void setFirstApprover(Integer firstApprover) {
        this.firstApprover = firstApprover;
    }

    public Integer getSecondApprover() {
        return secondApprover;
    }

    public void setSecondApprover(Integer secondApprover) {
        this.secondApprover = secondApprover;
    }

    public Integer getThirdApprover() {
        return thirdApprover;
    }

    public void setThirdApprover(Integer thirdApprover) {
        this.thirdApprover = thirdApprover;
    }

    public String getCcPerson() {
        return ccPerson;
    }

    /**
     * Unlike the Integer approver ids, this is held as a String, so its text form is whatever the
     * caller passes in.
     */
    public void setCcPerson(String ccPerson) {
        this.ccPerson = ccPerson;
    }
}
