/*
 * Holds a project code, query type, service code, charge type and customer status, sent under
 * their snake_case field names.
 */
package com.norronex.retrofit.param;

/**
 * 项目总账单参数
 */

public class PropertyTotalBillParam {
    private String project_code;
    private String qry_type;
    private String serv_code;
    private String qry_charge_type;
    /**
     * cust_type is public and has no setter, so it stays "0" unless a caller assigns the field
     * directly.
     */
    public String cust_type = "0";
    public String cust_status = "2";

    /**
     * Field initializers run before this body, so the "2" default for cust_status is always
     * replaced by the argument, even when that argument is null.
     */
    public PropertyTotalBillParam(String project_code, String qry_type, String serv_code, String qry_charge_type, String cust_status) {
        this.project_code = project_code;
        this.qry_type = qry_type;
        this.serv_code = serv_code;
        this.qry_charge_type = qry_charge_type;
        this.cust_status = cust_status;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getQry_type() {
        return qry_type;
    }

    public void setQry_type(String qry_type) {
        this.qry_type = qry_type;
    }

    public String getServ_code() {
        return serv_code;
    }

    public void setServ_code(String serv_code) {
        this.serv_code = serv_code;
    }

    public String getQry_charge_type() {
        return qry_charge_type;
    }

    public void setQry_charge_type(String qry_charge_type) {
        this.qry_charge_type = qry_charge_type;
    }
}
