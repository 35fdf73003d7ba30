/*
 * Request body for a property bill query, serialized by Gson. Annotated fields use snake_case JSON
 * names. cust_status and cust_type have no annotation, so they are written under their field names
 * and default to "2" and "0". clone gives a field copy so a query can be reused with some fields
 * changed.
 */
package com.norronex.activity.property.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PropertyQueryBody implements Serializable, Cloneable {
    @SerializedName("project_code")
    public String projectCode;
    @SerializedName("serv_code")
    public String servCode;
    @SerializedName("qry_type")
    public String qryType;
    @SerializedName("qry_charge_type")
    public String qryChargeType;
    @SerializedName("bill_start_month")
    public String billStartMonth;
    @SerializedName("bill_end_month")
    public String billEndMonth;
    @SerializedName("qry_bill_type")
    public String qryBillType;
    /**
     * Not part of toString, so these two values do not appear in logged output.
     */
    public String cust_status = "2";
    public String cust_type = "0";

    public PropertyQueryBody() {
    }

    /**
     * Overrides the cust_status and cust_type defaults with the values passed in, including null.
     */
    public PropertyQueryBody(String projectCode, String qryType, String servCode,
                             String qryChargeType, String billStartMonth, String billEndMonth,
                             String qryBillType, String cust_status, String cust_type) {
        this.projectCode = projectCode;
        this.qryType = qryType;
        this.servCode = servCode;
        this.qryChargeType = qryChargeType;
        this.billStartMonth = billStartMonth;
        this.billEndMonth = billEndMonth;
        this.qryBillType = qryBillType;

        this.cust_status = cust_status;
        this.cust_type = cust_type;
    }

    @Override
    public String toString() {
        return "PropertyQueryBody{" +
                "projectCode='" + projectCode + '\'' +
                ", qryType='" + qryType + '\'' +
                ", servCode='" + servCode + '\'' +
                ", qryChargeType='" + qryChargeType + '\'' +
                ", billStartMonth='" + billStartMonth + '\'' +
                ", billEndMonth='" + billEndMonth + '\'' +
                ", qryBillType='" + qryBillType + '\'' +
                '}';
    }

    @Override
    public PropertyQueryBody clone() {
        PropertyQueryBody propertyQueryBody = null;
        try {
            // Object.clone copies every field into a new instance; since the class implements
            // Cloneable, the exception branch is not expected to run.
            propertyQueryBody = (PropertyQueryBody) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Returns null only if the copy threw, after printing the stack trace.
        return propertyQueryBody;
    }
}
