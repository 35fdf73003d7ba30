/*
 * Request body for submitting POS payments: project code and name, a mobile number, a source value
 * and a list of pay items. Each PayInfo describes one service charge with its billing cycle,
 * amount, order id and customer fields.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PropertySubmitPosParam {

    @SerializedName("project_code")
    public String projectCcode;
    @SerializedName("project_name")
    public String projectName;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("source")
    public Number source;
    /**
     * Package-private and set only through the constructor; Gson still writes it as pay_list,
     * because it reads fields whatever their access.
     */
    @SerializedName("pay_list")
    List<PayInfo> payList;

    public PropertySubmitPosParam(String projectCcode, String projectName, String mobile, Number source, List<PayInfo> payList) {
        this.projectCcode = projectCcode;
        this.projectName = projectName;
        this.mobile = mobile;
        this.source = source;
        this.payList = payList;
    }

    /**
     * Static nested, so a caller can build items without an outer instance before passing the list
     * to the constructor.
     */
    public static class PayInfo {

        @SerializedName("pay_billing_cycle_id")
        public String payBillingCycleId;
        @SerializedName("serv_type")
        public String servType;
        @SerializedName("serv_code")
        public String servCode;
        @SerializedName("serv_name")
        public String servName;
        @SerializedName("pay_amount_item")
        public Number payAmountItem;
        @SerializedName("order_id")
        public Number orderId;
        @SerializedName("charge_type")
        public String chargeType;
        /**
         * cust_type has no constructor parameter and always goes out as "0"; cust_status is
         * overwritten by the last constructor argument.
         */
        public String cust_type = "0";
        public String cust_status = "2";

        /**
         * The parameter order differs from the field order: payBillingCycleId comes seventh, after
         * orderId.
         */
        public PayInfo(String servType, String servCode, String servName, String chargeType, Number payAmountItem, Number orderId, String payBillingCycleId, String cust_status) {
            this.servType = servType;
            this.servCode = servCode;
            this.servName = servName;
            this.chargeType = chargeType;
            this.payAmountItem = payAmountItem;
            this.orderId = orderId;
            this.payBillingCycleId = payBillingCycleId;
            this.cust_status = cust_status;
        }
    }
}
