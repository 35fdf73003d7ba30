/*
 * Order detail response in which orderResult holds the main order's number, amount, method,
 * timestamps, status, receipt and third-party numbers, refund state and remark, plus a list of
 * Items. Each nested class is a non-static inner class mapped from snake_case keys by
 * SerializedName. toString on the order data builds its string by calling the toString of Items
 * and RefundInfo through concatenation.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentOrderDetail {
    /**
     * Stays null if the response has no order_result key.
     */
    @SerializedName("order_result")
    public OrderDetailData orderResult;

    public class OrderDetailData {
        public List<Items> items;
        @SerializedName("main_order_no")
        public String mainOrderNo;
        /**
         * payAmount is a float here, while other responses in this package use int or String for
         * amounts.
         */
        @SerializedName("pay_amount")
        public float payAmount;
        @SerializedName("pay_method")
        public String payMethod;
        @SerializedName("pay_time")
        public String payTime;
        @SerializedName("project_code")
        public String projectCode;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        /**
         * billType and status keep the server's integer codes untranslated.
         */
        @SerializedName("bill_type")
        public int billType;
        public int status;
        @SerializedName("receipt_number")
        public String receiptNumber;
        @SerializedName("third_pay_number")
        public String thirdPayNumber;
        public String mobile;
        public String token;
        /**
         * isRefund and currentIsCreator stay false when their keys are absent from the JSON.
         */
        @SerializedName("is_refund")
        public boolean isRefund;
        @SerializedName("current_is_creator")
        public boolean currentIsCreator;
        /**
         * creator_id needs no SerializedName because the field name already matches its JSON key.
         */
        public String creator_id;
        @SerializedName("refund_info")
        public RefundInfo refundInfo;
        public String remark;

        @Override
        public String toString() {
            // Prints every field except creator_id and remark.
            return "OrderDetailData{" +
                    "items=" + items +
                    ", mainOrderNo='" + mainOrderNo + '\'' +
                    ", payAmount=" + payAmount +
                    ", payMethod='" + payMethod + '\'' +
                    ", payTime='" + payTime + '\'' +
                    ", projectCode='" + projectCode + '\'' +
                    ", createdAt='" + createdAt + '\'' +
                    ", updatedAt='" + updatedAt + '\'' +
                    ", billType=" + billType +
                    ", status=" + status +
                    ", receiptNumber='" + receiptNumber + '\'' +
                    ", thirdPayNumber='" + thirdPayNumber + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", token='" + token + '\'' +
                    ", isRefund=" + isRefund +
                    ", currentIsCreator=" + currentIsCreator +
                    ", refundInfo=" + refundInfo +
                    '}';
        }

        public class RefundInfo {
            public int status;
            @SerializedName("refund_number")
            public String refundNumber;
            /**
             * The Number type accepts a whole or decimal refund amount; callers pick intValue or
             * doubleValue.
             */
            @SerializedName("r_pay_amount")
            public Number rPayAmount;
            public String remark;

            @Override
            public String toString() {
                return "RefundInfo{" +
                        "status=" + status +
                        ", refundNumber='" + refundNumber + '\'' +
                        ", rPayAmount=" + rPayAmount +
                        ", remark='" + remark + '\'' +
                        '}';
            }
        }

        /**
         * Each item names a balance account, an order id, a billing cycle, a service code and
         * name, and a charge type.
         */
        public class Items {
            @SerializedName("acct_balance_id")
            public String acctBalanceId;
            @SerializedName("acct_balance_name")
            public String acctBalanceName;
            @SerializedName("order_id")
            public String orderId;
            @SerializedName("pay_billing_cycle_id")
            public String payBillingCycleId;
            @SerializedName("serv_code")
            public String servCode;
            @SerializedName("serv_name")
            public String servName;
            @SerializedName("charge_type")
            public String chargeType;

            @Override
            public String toString() {
                // chargeType is left out of this string.
                return "Items{" +
                        "acctBalanceId='" + acctBalanceId + '\'' +
                        ", acctBalanceName='" + acctBalanceName + '\'' +
                        ", orderId='" + orderId + '\'' +
                        ", payBillingCycleId='" + payBillingCycleId + '\'' +
                        ", servCode='" + servCode + '\'' +
                        ", servName='" + servName + '\'' +
                        '}';
            }
        }
    }
}
