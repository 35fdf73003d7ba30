/*
 * Describes one business opportunity, used both in list pages and in detail results, with its
 * identifiers, client, asset, project, ticket, order and contract fields, status and timestamps.
 * Fields without an annotation keep their names as JSON keys.
 */
package com.norronex.retrofit.result.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessManagerInfo implements Serializable {

    public int id;

    public int type;
    @SerializedName("clue_id")
    public String clueId;
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("client_name")
    public String clientName;
    @SerializedName("client_mobile")
    public String clientMobile;
    @SerializedName("asset_code")
    public String assetCode;
    @SerializedName("asset_name")
    public String assetName;
    @SerializedName("project_code")
    public String projectCode;
    @SerializedName("project_name")
    public String projectName;
    @SerializedName("business_ticket")
    public String businessTicket;
    @SerializedName("order_code")
    public String orderCode;
    @SerializedName("contract_code")
    public String contractCode;
    public String created;
    public String updated;

    public String user_mobile;
    public int status;

    public String staff_id;
    public String user_name;


    /**
     * SubmitBusinessParam has no no-argument constructor, so Gson builds content without running
     * either of its constructors, and fields the JSON omits keep their defaults.
     */
    public SubmitBusinessParam content;


}
