/*
 * Refund history response: a list of changes, each with a creation time and the old and new
 * integer status.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentRefundStage {
    @SerializedName("change_list")
    public List<ChangeList> changeList;

    public static class ChangeList {
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("old_status")
        public int oldStatus;
        @SerializedName("new_status")
        public int newStatus;
    }
}
