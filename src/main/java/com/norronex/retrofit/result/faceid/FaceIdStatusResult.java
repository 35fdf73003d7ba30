/*
 * Holds the single boolean is_enter from a response, read through isEnter(); it is false when the
 * key is absent.
 */
package com.norronex.retrofit.result.faceid;

import com.google.gson.annotations.SerializedName;

public class FaceIdStatusResult {

    /**
     * is_enter : true
     */

    @SerializedName("is_enter")
    private boolean isEnter;

    public boolean isEnter() {
        return isEnter;
    }

    public void setEnter(boolean enter) {
        isEnter = enter;
    }
}
