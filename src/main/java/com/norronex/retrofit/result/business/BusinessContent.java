/*
 * Describes a business record read from JSON: top-level client, clue and project fields plus a
 * nested ContentInfo with entrustment, tenant, introducer, viewing-time and house details. Both
 * classes are Serializable, so a record can travel as one serialized object.
 */
package com.norronex.retrofit.result.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessContent implements Serializable {
    @SerializedName("asset_name")
    public String assetName;
    @SerializedName("asset_code")
    public String asset_code;

    /**
     * Fields without an annotation, such as type, purpose, area, room, content and decoration, use
     * their own names as JSON keys.
     */
    public int type;
    @SerializedName("client_id")
    public int clientId;
    @SerializedName("client_mobile")
    public String clientMobile;
    @SerializedName("client_name")
    public String clientName;
    @SerializedName("clue_id")
    public int clueId;
    @SerializedName("project_code")
    public String projectCode;

    public BusinessContent.ContentInfo content;


    /**
     * ContentInfo is an inner class, not a static one, so each instance holds a hidden reference
     * to a BusinessContent, and Java serialization of a ContentInfo writes that outer object too.
     */
    public class ContentInfo implements Serializable {
        @SerializedName("begin_look_house_time")
        public long beginLookHouseTime;
        @SerializedName("entrust_phone")
        public String entrustPhone;
        @SerializedName("entrust_type")
        public int entrustType;
        public String purpose;
        /**
         * Number leaves the numeric kind open: callers read it through intValue, doubleValue or
         * similar, and a missing key leaves it null.
         */
        @SerializedName("rent_price")
        public Number rentPrice;
        @SerializedName("introducer_phone")
        public String introducerPhone;
        @SerializedName("introducer_name")
        public String introducerName;
        @SerializedName("identity_card")
        public String identityCard;
        public int area;
        @SerializedName("tenant_phone")
        public String tenantPhone;
        @SerializedName("tenant_name")
        public String tenantName;
        @SerializedName("house_wg_code")
        public String houseWgCode;
        @SerializedName("community_code")
        public String communityCode;
        public int room;
        public String content;
        @SerializedName("is_key")
        public int isKey;
        @SerializedName("property_certificate")
        public String propertyCertificate;
        @SerializedName("house_code")
        public String houseCode;
        @SerializedName("is_furniture")
        public int is_furniture;
        public String decoration;
        @SerializedName("end_look_house_time")
        public long endLookHouseTime;
        @SerializedName("proxy_statement")
        public String proxyStatement;
        @SerializedName("watch_image")
        public Number watchImage;
        @SerializedName("expires_time")
        public long expiresTime;
    }


}
