/*
 * Decoration report row that Gson fills from snake_case JSON keys through SerializedName. Lists
 * show it as a REPORT item. A missing key leaves an int field (companyType, id, staffId) at 0 and
 * a String field null.
 */
package com.norronex.activity.common.decoration.model;

import com.google.gson.annotations.SerializedName;

//装修报备
public class DecorationReportResponse implements BaseDecorationResponse {
    /**
     * The type is fixed, so every report row uses the same adapter layout.
     */
    @Override
    public int getItemType() {
        return BaseDecorationResponse.REPORT;
    }

    @SerializedName("company_name")
    public String companyName;
    @SerializedName("company_type")
    public int companyType;
    @SerializedName("content")
    public String content;
    @SerializedName("contractor_mobile")
    public String contractorMobile;
    @SerializedName("contractor_name")
    public String contractorName;
    @SerializedName("extra")
    public String extra;
    @SerializedName("grid_code")
    public String gridCode;
    @SerializedName("house_code")
    public String houseCode;
    @SerializedName("house_name")
    public String houseName;
    @SerializedName("id")
    public int id;
    @SerializedName("project_code")
    public String projectCode;
    @SerializedName("staff_id")
    public int staffId;
    @SerializedName("staff_name")
    public String staffName;
    @SerializedName("start_time")
    public String startTime;
}
