/*
 * Response to a POS submission, wrapping one order result under the order_result key. The inner
 * OrderResult carries a business type, stage number, status, order number, amount and receipt
 * number. Its toString lists them in a different order from the fields.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class PropertySubmitPosResult {

    @SerializedName("order_result")
    public OrderResult orderResult;

    @Override
    public String toString() {
        return "PropertySubmitPosResult{" +
               "orderResult=" + orderResult +
               '}';
    }

    public class OrderResult {

        @SerializedName("biz_type")
        public String bizType;
        @SerializedName("stage_number")
        public Number stageNumber;
        @SerializedName("status")
        public Number status;
        @SerializedName("main_order_no")
        public String mainOrderNo;
        /**
         * Unlike stageNumber and status, the amount arrives as a string and needs parsing before
         * any arithmetic.
         */
        @SerializedName("pay_amount")
        public String payAmount;
        @SerializedName("receipt_number")
        public String receiptNumber;

        @Override
        public String toString() {
            return "OrderResult{" +
                   "bizType='" + bizType + '\'' +
                   ", mainOrderNo='" + mainOrderNo + '\'' +
                   ", receiptNumber='" + receiptNumber + '\'' +
                   ", stageNumber=" + stageNumber +
                   ", status=" + status +
                   ", payAmount='" + payAmount + '\'' +
                   '}';
        }
    }

}
