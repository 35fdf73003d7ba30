/*
 * Holds the complaint summary response: one nested object of three int counts, complaints_upgrade,
 * pending and review. @SerializedName ties the camelCase fields to the snake_case keys, so a
 * change of response key means changing the annotation, not the field name.
 */
package com.norronex.retrofit.result.complain;

import com.google.gson.annotations.SerializedName;

public class ComplainOverviewResult {


    /**
     * overview : {"complaints_upgrade":0,"pending":0,"review":12}
     */

    @SerializedName("overview")
    private OverviewBean overview;

    public OverviewBean getOverview() {
        return overview;
    }

    public void setOverview(OverviewBean overview) {
        this.overview = overview;
    }

    /**
     * Counts default to 0 when a key is absent, and the whole bean stays null if overview itself
     * is missing, so callers should null-check getOverview() first.
     */
    public static class OverviewBean {
        /**
         * complaints_upgrade : 0
         * pending : 0
         * review : 12
         */

        @SerializedName("complaints_upgrade")
        private int complaintsUpgrade;
        @SerializedName("pending")
        private int pending;
        @SerializedName("review")
        private int review;

        public int getComplaintsUpgrade() {
            return complaintsUpgrade;
        }

        public void setComplaintsUpgrade(int complaintsUpgrade) {
            this.complaintsUpgrade = complaintsUpgrade;
        }

        public int getPending() {
            return pending;
        }

        public void setPending(int pending) {
            this.pending = pending;
        }

        public int getReview() {
            return review;
        }

        public void setReview(int review) {
            this.review = review;
        }
    }
}
