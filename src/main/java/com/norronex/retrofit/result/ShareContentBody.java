/*
 * Holds a share payload whose content field is typed Object, so Gson writes whatever object is
 * assigned there by its runtime type. On reading, Gson fills content with generic maps, lists,
 * strings, numbers or booleans rather than ContentBean.
 */
package com.norronex.retrofit.result;

import com.google.gson.annotations.SerializedName;
import com.norronex.retrofit.result.payment.PaymentTicketParam;

import java.util.List;

public class ShareContentBody {

    @SerializedName("title")
    public String title;
    @SerializedName("source")
    public int source;
    @SerializedName("to_apply")
    public int toApply;
    @SerializedName("business_tags")
    public int businessTags;
    @SerializedName("content")
    public Object content;
    @SerializedName("creator_id")
    public String creatorId;
    @SerializedName("read_count")
    public int readCount;

    public static class ContentBean {
        @SerializedName("staff_id")
        public String staffId;
        @SerializedName("project_code")
        public String projectCode;
        @SerializedName("house_code")
        public String houseCode;
        @SerializedName("house_name")
        public String houseName;
        @SerializedName("project_name")
        public String projectName;
        @SerializedName("charge_list")
        public List<PaymentTicketParam.ChargInfo> chargeList;

        public String cust_type;
        public String serv_name;
        public String serv_code;
        public String cust_status;
        public String qry_type;


    }


}
