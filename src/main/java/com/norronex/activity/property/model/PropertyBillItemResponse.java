/*
 * Gson model for one page of bill item details, used for the item list shown under an expanded
 * bill row. Ids are parsed as doubles and the unpaid charge as a string. totalPages gives the page
 * count reported by the response.
 */
package com.norronex.activity.property.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Describe: 物业财务账单明细
 */
public class PropertyBillItemResponse {
    @SerializedName("total_pages")
    public int totalPages;
    @SerializedName("bill_item_list")
    public List<BillItemData> billItemList;

    public static class BillItemData {
        @SerializedName("bill_acct_item_id")
        public double billAcctItemId;
        @SerializedName("order_id")
        public double orderId;
        @SerializedName("billing_cycle_id")
        public String billingCycleId;
        @SerializedName("pay_cust_id")
        public double payCustId;
        @SerializedName("pay_cust_name")
        public String payCustName;
        @SerializedName("pay_cust_type")
        public String payCustType;
        @SerializedName("pay_cust_status")
        public String payCustStatus;
        @SerializedName("serv_code")
        public String servCode;
        @SerializedName("serv_name")
        public String servName;
        @SerializedName("serv_type")
        public String servType;
        @SerializedName("status_cd")
        public String statusCd;
        @SerializedName("acct_item_type_id")
        public double acctItemTypeId;
        @SerializedName("acct_item_type_code")
        public String acctItemTypeCode;
        @SerializedName("acct_item_type_name")
        public String acctItemTypeName;
        @SerializedName("acct_type_code")
        public String acctTypeCode;
        @SerializedName("acct_type_name")
        public String acctTypeName;
        @SerializedName("bill_charge")
        public double billCharge;
        /**
         * Shown per item in the adapter's nested list after conversion by
         * DigitalUtil.convertPriceToYuan.
         */
        @SerializedName("unpaid_charge")
        public String unpaidCharge;
    }


}
