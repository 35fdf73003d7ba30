/*
 * Response listing payment orders under order_list. Each OrderPayInfo gives an account-balance id
 * and name, order and receipt numbers, amount, billing cycle, bill type, project and service
 * codes, status, creation time and payer mobile. Both classes are Serializable; the outer class
 * has only a list constructor, and Gson fills the inner fields through their @SerializedName keys.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PropertyUserPayResult implements Serializable {

    @SerializedName("order_list")
    public List<OrderPayInfo> orderList;

    /**
     * Lets callers wrap a list they already have; Gson can still decode this class without a
     * no-argument constructor, because it allocates objects without calling one.
     */
    public PropertyUserPayResult(List<OrderPayInfo> orderList) {
        this.orderList = orderList;
    }

    @Override
    public String toString() {
        return "PropertyUserPayResult{" +
               "orderList=" + orderList +
               '}';
    }

    public static class OrderPayInfo implements Serializable {

        @SerializedName("acct_balance_id")
        public String acctBalanceId;

        @SerializedName("acct_balance_name")
        public String acctBalanceName;

        @SerializedName("main_order_no")
        public String mainOrderNo;
        /**
         * Typed as Number here, whereas PropertySubmitPosResult keeps the same pay_amount key as a
         * String.
         */
        @SerializedName("pay_amount")
        public Number payAmount;
        @SerializedName("pay_billing_cycle_id")
        public String payBillingCycleId;
        @SerializedName("bill_type")
        public String billType;
        @SerializedName("project_code")
        public String projectCode;
        @SerializedName("receipt_number")
        public String receiptNumber;
        @SerializedName("serv_code")
        public String servCode;
        @SerializedName("serv_name")
        public String servName;
        /**
         * Numeric status as received; nothing in this class turns it into a named state.
         */
        @SerializedName("status")
        public Number status;
        /**
         * Kept as a raw string; no date parsing happens in this class.
         */
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("payer_mobile")
        public String payerMobile;

        @Override
        public String toString() {
            return "OrderPayInfo{" +
                   "acctBalanceId='" + acctBalanceId + '\'' +
                   ", acctBalanceName='" + acctBalanceName + '\'' +
                   ", mainOrderNo='" + mainOrderNo + '\'' +
                   ", payAmount=" + payAmount +
                   ", payBillingCycleId='" + payBillingCycleId + '\'' +
                   ", billType='" + billType + '\'' +
                   ", projectCode='" + projectCode + '\'' +
                   ", receiptNumber='" + receiptNumber + '\'' +
                   ", servCode='" + servCode + '\'' +
                   ", servName='" + servName + '\'' +
                   ", status=" + status +
                   ", createdAt='" + createdAt + '\'' +
                   ", payerMobile='" + payerMobile + '\'' +
                   '}';
        }
    }
}
