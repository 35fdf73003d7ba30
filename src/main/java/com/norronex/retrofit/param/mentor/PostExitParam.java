/*
 * Carries the request body for a leave application. Gson writes each field under the snake_case
 * key named by its SerializedName, such as tutor_manage_id and exit_reason_detail.
 */
package com.norronex.retrofit.param.mentor;

import com.google.gson.annotations.SerializedName;

public class PostExitParam {

    /**
     * This is a primitive int, so an unset id is sent as 0. The String fields stay null instead,
     * and Gson leaves them out by default.
     */
    @SerializedName("tutor_manage_id")
    private int tutorManageId;

    /**
     * 申请离职原因码
     */
    @SerializedName("exit_reason")
    private String exitReason;

    /**
     * 申请离职详细原因
     */
    @SerializedName("exit_reason_detail")
    private String exitReasonDetail;

    public int getTutorManageId() {
        return tutorManageId;
    }

    public void setTutorManageId(int tutorManageId) {
        this.tutorManageId = tutorManageId;
    }

    public String getExitReason() {
        return exitReason;
    }

    public void setExitReason(String exitReason) {
        this.exitReason = exitReason;
    }

    public String getExitReasonDetail() {
        return exitReasonDetail;
    }

    public void setExitReasonDetail(String exitReasonDetail) {
        this.exitReasonDetail = exitReasonDetail;
    }
}
