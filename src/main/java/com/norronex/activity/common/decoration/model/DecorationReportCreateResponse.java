/*
 * Result of creating a report. Gson maps report_id to reportId, and isAdd starts at 0.
 */
package com.norronex.activity.common.decoration.model;

import com.google.gson.annotations.SerializedName;

public class DecorationReportCreateResponse{

    @SerializedName("report_id")
    public int reportId;

    public int isAdd = 0;
    public String houseName;
}
