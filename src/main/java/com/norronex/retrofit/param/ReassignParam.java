/*
 * Request body carrying one staff id under the JSON key reassign_staff_id; if it is never set, it
 * is sent as 0.
 */
package com.norronex.retrofit.param;

import com.google.gson.annotations.SerializedName;

public class ReassignParam {

    @SerializedName("reassign_staff_id")
    private int reassignStaffId;

    public int getReassignStaffId() {
        return reassignStaffId;
    }

    public void setReassignStaffId(int reassignStaffId) {
        this.reassignStaffId = reassignStaffId;
    }
}
