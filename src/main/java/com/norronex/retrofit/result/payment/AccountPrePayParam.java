/*
 * Request body for an account pre-payment. It carries the project, a mobile number, an int amount
 * and one PrePayInfo that names the service and balance account.
 */
package com.norronex.retrofit.result.payment;

public class AccountPrePayParam {
    public int source;
    public String project_name;
    public String project_code;
    public String mobile;
    public int pay_amount;
    public PrePayInfo pay_info;

    public static class PrePayInfo {

        public String serv_type;
        public String serv_code;
        public String serv_name;
        public String pay_billing_cycle_id;
        public int acct_balance_id;
        public String cust_id;
        public String acct_balance_name;

        public PrePayInfo(String serv_code, String serv_name, String pay_billing_cycle_id, int acct_balance_id, String cust_id, String acct_balance_name) {
            // This constructor always sets serv_type to "1", so callers cannot choose it.
            this.serv_type = "1";
            this.serv_code = serv_code;
            this.serv_name = serv_name;
            this.pay_billing_cycle_id = pay_billing_cycle_id;
            this.acct_balance_id = acct_balance_id;
            this.cust_id = cust_id;
            this.acct_balance_name = acct_balance_name;
        }
    }

    /**
     * The arguments take the code before the name, unlike the field order. source is fixed to 2
     * for every request built here.
     */
    public AccountPrePayParam(String project_code, String project_name, int pay_amount, String mobile, PrePayInfo pay_info) {
        this.source = 2;
        this.project_code = project_code;
        this.project_name = project_name;
        this.pay_amount = pay_amount;
        this.mobile = mobile;
        this.pay_info = pay_info;
    }
}
