/*
 * Gson model for one page of property bills. The list-only constructor builds a response directly
 * from bills. billingCycleId is read elsewhere as a yyyyMM month, and mayAmount is the amount
 * shown on each bill row.
 */
package com.norronex.activity.property.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Describe: 物业财务账单
 */
public class PropertyBillResponse {
    @SerializedName("total_pages")
    public int totalPages;
    @SerializedName("bill_list")
    public List<BillData> billList;

    public PropertyBillResponse() {
    }

    /**
     * Wraps an existing list without parsing; totalPages stays 0.
     */
    public PropertyBillResponse(List<BillData> billList) {
        this.billList = billList;
    }

    public static class BillData {
        @SerializedName("order_id")
        public String orderId;
        /**
         * Parsed with the yyyyMM pattern when labelling, grouping and comparing months.
         */
        @SerializedName("billing_cycle_id")
        public String billingCycleId;
        @SerializedName("order_crt_time")
        public String orderCrtTime;
        @SerializedName("serv_code")
        public String servCode;
        @SerializedName("serv_name")
        public String servName;
        @SerializedName("bill_charge")
        public String billCharge;
        @SerializedName("paid_amount")
        public String paidAmount;
        @SerializedName("unpaid_amount")
        public String unpaidAmount;
        @SerializedName("may_amount")
        public String mayAmount;
        @SerializedName("charge_type")
        public String chargeType;
        @SerializedName("offer_name")
        public String offerName;

    }
}
