/*
 * Holds per-house payment details: project and house codes plus four nested groups for collection
 * failures, call status, balance and sharing. Every value is mapped from a snake_case key by
 * SerializedName into a public field. All classes implement Serializable so the whole object tree
 * can be Java-serialized. Any nested type added later must also be Serializable, or serialization
 * throws NotSerializableException.
 */
package com.norronex.retrofit.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentHouseData implements Serializable {

    @SerializedName("project_code")
    public String projectCode;
    @SerializedName("house_code")
    public String houseCode;
    @SerializedName("collect")
    public CollectBean collect;
    @SerializedName("call")
    public CallBean call;
    @SerializedName("balance")
    public BalanceBean balance;
    @SerializedName("share")
    public ShareBean share;

    /**
     * The nested groups expose public fields without accessors. Any key missing from the response
     * leaves its String field null, or the whole group null when the group key is absent.
     */
    public static class CollectBean implements Serializable {

        @SerializedName("collect_fail_msg_1")
        public String collectFailMsg1;
        @SerializedName("collect_fail_msg_2")
        public String collectFailMsg2;
        @SerializedName("collect_deduction_time")
        public String collectDeductionTime;
        @SerializedName("reason")
        public String reason;
    }

    public static class CallBean implements Serializable {
        /**
         * is_call : true
         * call_type : 部门
         */

        @SerializedName("is_call")
        public boolean isCall;
        @SerializedName("call_type")
        public String callType;
    }

    /**
     * A long holds the fee, so negative values such as the sample -8869 parse as they are. No
     * scaling or unit conversion happens here.
     */
    public static class BalanceBean implements Serializable {
        /**
         * available_fee : -8869
         */

        @SerializedName("available_fee")
        public long availableFee;
    }

    /**
     * shareTime stays a raw String in the sample's date-time form, and nothing here parses it.
     */
    public static class ShareBean implements Serializable {
        /**
         * business_type : 6
         * share_time : 2020-01-04 17:44
         */

        @SerializedName("business_type")
        public int businessType;
        @SerializedName("share_time")
        public String shareTime;
    }
}
