/*
 * Request body that sends a single deactivate_reason key, set once by the constructor.
 */
package com.norronex.retrofit.result.business;

import com.google.gson.annotations.SerializedName;

public class BusinessDisposeParam {


    @SerializedName("deactivate_reason")
    public String reason;

    public BusinessDisposeParam(String reason) {
        this.reason = reason;
    }
}
