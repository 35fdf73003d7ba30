/*
 * Holds four strings describing an exit: tutor, project name, learner and planned follow time. It
 * only stores parsed values, and keys the response omits stay null.
 */
package com.norronex.retrofit.result.mentor;

import com.google.gson.annotations.SerializedName;

public class ExitInfo {

    @SerializedName("tutor")
    private String tutor;
    @SerializedName("project_name")
    private String projectName;
    @SerializedName("learner")
    private String learner;
    /**
     * A plain String here, where ApplyPrepareResult takes the same plan_follow_time key as a
     * generic T, so the value is kept as text and not converted.
     */
    @SerializedName("plan_follow_time")
    private String planFollowTime;

    public String getTutor() {
        return tutor;
    }

    public void setTutor(String tutor) {
        this.tutor = tutor;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getLearner() {
        return learner;
    }

    public void setLearner(String learner) {
        this.learner = learner;
    }

    public String getPlanFollowTime() {
        return planFollowTime;
    }

    public void setPlanFollowTime(String planFollowTime) {
        this.planFollowTime = planFollowTime;
    }
}
