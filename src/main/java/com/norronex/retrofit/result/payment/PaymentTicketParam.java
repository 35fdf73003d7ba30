/*
 * Request body for a ticket call, built from project, service and staff values. Gson writes every
 * public field: cust_type and qry_type go out under their own names, and the annotated fields go
 * out under their mapped keys.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentTicketParam {

    @SerializedName("project_code")
    public String projectCode;
    @SerializedName("project_name")
    public String projectName;
    @SerializedName("staff_id")
    public String staffId;
    //0:业主
    public String cust_type = "0";
    //2:正常
    public String cust_status = "2";
    //1:账单查询
    public String qry_type = "1";
    //000001:物业费
    @SerializedName("serv_code")
    public String servCode;
    @SerializedName("serv_name")
    public String servName;
    @SerializedName("charge_list")
    public List<ChargInfo> chargList;

    /**
     * Mind the argument order: servName comes before servCode, and the last argument replaces the
     * default cust_status of "2".
     */
    public PaymentTicketParam(String projectCode, String servName, String servCode, String projectName, String staffId, String  cusStatus) {
        this.projectCode = projectCode;
        this.projectName = projectName;
        this.staffId = staffId;
        this.servName = servName;
        this.servCode = servCode;
        this.chargList = chargList;
        this.cust_status = cusStatus;
    }

    /**
     * One charge line with a type, an amount and a billing end month, meant to sit in charge_list.
     */
    public static class ChargInfo implements Serializable {

        @SerializedName("charge_type")
        public String chargeType;

        /**
         * Typed as Number, so it can hold an integer or a decimal amount, and Gson writes it as a
         * JSON number.
         */
        public Number charge;

        @SerializedName("bill_end_mth")
        public String billEndMth;

        public ChargInfo(String chargeType, Number charge, String billEndMth) {
            this.chargeType = chargeType;
            this.charge = charge;
            this.billEndMth = billEndMth;
        }
    }



}
