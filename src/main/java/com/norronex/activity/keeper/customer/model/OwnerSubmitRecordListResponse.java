/*
 * Gson model for one row of the owner submission list, carrying the record id, the submitter, the
 * house and the status.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so every field type here must stay serializable; currently all are
 * strings or primitives.
 */
public class OwnerSubmitRecordListResponse implements Serializable {

    @SerializedName("real_name")
    public String realName;
    @SerializedName("customer_id")
    public String customerId;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("record_id")
    public int recordId;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("code_url")
    public String codeUrl;
    @SerializedName("status")
    public int status;

    @SerializedName("house_name")
    public String houseName;
    @SerializedName("created")
    public long created;
    @SerializedName("house_code")
    public String houseCode;
}
