/*
 * Gson model for one customer linked to a house, with identity, contact details, avatar and a VIP
 * flag.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;

public class CustomerInThisHouseResponse {

    @SerializedName("customer_id")
    public String customerId;
    @SerializedName("real_name")
    public String realName;
    @SerializedName("avatar_url")
    public String avatarUrl;
    /**
     * Parsed straight as a boolean here, whereas the other customer models keep is_vip as a
     * String.
     */
    @SerializedName("is_vip")
    public boolean isVip;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("relation_id")
    public String relationId;
    @SerializedName("identity_type")
    public int identityType;
    @SerializedName("property_status")
    public int propertyStatus;
}
