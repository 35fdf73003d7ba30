/*
 * Request body naming a record by its numeric id and giving the termination reason under the key
 * termination_reason; id keeps its Java name as the key.
 */
package com.norronex.retrofit.param;

import com.google.gson.annotations.SerializedName;

public class HandoverTerminationParam {
    private int id;
    @SerializedName("termination_reason")
    private String terminationReason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTerminationReason() {
        return terminationReason;
    }

    public void setTerminationReason(String terminationReason) {
        this.terminationReason = terminationReason;
    }
}
