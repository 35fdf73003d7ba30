/*
 * Gson model for the detail of one owner submission: who submitted it, for which house and
 * project, its status, the relation and identity types, and any rejection reason.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;

public class OwnerSubmitRecordDetailResponse {

    @SerializedName("real_name")
    public String realName;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("status")
    public int status;
    @SerializedName("house_code")
    public String houseCode;
    @SerializedName("project_code")
    public String projectCode;
    @SerializedName("created")
    public long created;
    @SerializedName("reject_reason")
    public String rejectReason;
    @SerializedName("relation_type")
    public int relationType;
    @SerializedName("project_name")
    public String projectName;
    @SerializedName("house_name")
    public String houseName;
    @SerializedName("customer_id")
    public String customerId;
    @SerializedName("avatar_url")
    public String avatarUrl;
    /**
     * is_vip is a String here, unlike the boolean in CustomerInThisHouseResponse, so compare it as
     * text.
     */
    @SerializedName("is_vip")
    public String isVip;
    @SerializedName("identity_type")
    public int identityType;
}
