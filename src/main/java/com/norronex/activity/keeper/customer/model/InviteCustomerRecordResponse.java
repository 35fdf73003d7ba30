/*
 * Gson model for a list of invite codes. Each entry carries the invitee's mobile, house, project,
 * status and identity, plus links for the code and its detail page.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteCustomerRecordResponse {

    @SerializedName("invite_codes")
    public List<InviteCodesBean> inviteCodes;

    public static class InviteCodesBean {

        @SerializedName("code")
        public String code;
        @SerializedName("code_url")
        public String codeUrl;
        @SerializedName("invitee_mobile")
        public String inviteeMobile;
        @SerializedName("house_code")
        public String houseCode;
        @SerializedName("project_code")
        public String projectCode;
        /**
         * Status and identity are kept as raw ints, with no mapping to labels in this class.
         */
        @SerializedName("status_code")
        public int statusCode;
        @SerializedName("invitee_identity")
        public int inviteeIdentity;
        @SerializedName("keeper_nickname")
        public String keeperNickname;
        @SerializedName("house_name")
        public String houseName;
        /**
         * created is a primitive long, so a missing key leaves 0 rather than null.
         */
        @SerializedName("created")
        public long created;
        @SerializedName("project_name")
        public String projectName;
        @SerializedName("detail_url")
        public String detailUrl;
    }
}
