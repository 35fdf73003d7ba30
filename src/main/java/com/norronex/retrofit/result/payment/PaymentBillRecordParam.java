/*
 * Query parameters for bill records: a project code, a query type, a house code, and a start and
 * end time.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentBillRecordParam {
    @SerializedName("project_code")
    public String projectCode;

    @SerializedName("qry_type")
    public int qryType;

    /**
     * Sent under the JSON key serv_code, even though the Java field is named houseCode.
     */
    @SerializedName("serv_code")
    public String houseCode;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    public PaymentBillRecordParam(String projectCode, int qryType, String houseCode, String startTime, String endTime) {
        this.projectCode = projectCode;
        this.qryType = qryType;
        this.houseCode = houseCode;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
