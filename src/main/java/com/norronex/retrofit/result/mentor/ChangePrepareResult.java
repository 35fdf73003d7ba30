/*
 * Extends the application prepare data with a tutor_manage_id and an old_tutor name. The inherited
 * fields and T behave as in ApplyPrepareResult, and tutorManageId reads 0 when the key is absent.
 */
package com.norronex.retrofit.result.mentor;

import com.google.gson.annotations.SerializedName;

public class ChangePrepareResult<T> extends ApplyPrepareResult<T> {
    @SerializedName("tutor_manage_id")
    private int tutorManageId;
    @SerializedName("old_tutor")
    private String oldTutor;

    public int getTutorManageId() {
        return tutorManageId;
    }

    public void setTutorManageId(int tutorManageId) {
        this.tutorManageId = tutorManageId;
    }

    public String getOldTutor() {
        return oldTutor;
    }

    public void setOldTutor(String oldTutor) {
        this.oldTutor = oldTutor;
    }
}
