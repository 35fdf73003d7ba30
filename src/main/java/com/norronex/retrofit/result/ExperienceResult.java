/*
 * Wraps the is_experience flag from a response. SerializedName maps it to the field isExperience,
 * which stays false when the key is missing.
 */
package com.norronex.retrofit.result;

import com.google.gson.annotations.SerializedName;

public class ExperienceResult {

    /**
     * is_experience : true
     */

    @SerializedName("is_experience")
    private boolean isExperience;

    public boolean isExperience() {
        return isExperience;
    }

    public void setExperience(boolean experience) {
        isExperience = experience;
    }
}
