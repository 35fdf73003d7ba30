/*
 * Request body for a prepayment ticket, filled by one ten-argument constructor. None of the fields
 * has @SerializedName, so the field names are also the JSON keys. serv_type, cust_type, source and
 * shareType keep their defaults unless a caller assigns them afterwards.
 */
package com.norronex.retrofit.result.payment;

import java.io.Serializable;

public class PrePayTicketParam implements Serializable {

    public String project_code;
    public String project_name;
    public String serv_type = "1";
    public String house_code;
    public String house_name;
    /**
     * 元
     */
    public String pay_amount;
    //1：业主
    public int cust_type = 1;
    /**
     * Number of months to prepay, passed as the seventh constructor argument.
     */
    public int prepay_month_count;
    public String source = "2";
    public String shareType = "wx";
    public String staff_id;
    public String acct_balance_id;
    public String cust_id;
    public String acct_balance_name;

    /**
     * The argument order differs from the field order: acct_balance_name comes fifth, before
     * pay_amount, so swapping two string arguments still compiles.
     */
    public PrePayTicketParam(String project_code, String project_name, String house_code, String house_name, String acct_balance_name, String pay_amount, int prepay_month_count, String staff_id, String acct_balance_id, String cust_id) {
        this.project_code = project_code;
        this.project_name = project_name;
        this.house_code = house_code;
        this.house_name = house_name;
        this.acct_balance_name = acct_balance_name;
        this.pay_amount = pay_amount;
        this.prepay_month_count = prepay_month_count;
        this.staff_id = staff_id;
        this.acct_balance_id = acct_balance_id;
        this.cust_id = cust_id;
    }

}
