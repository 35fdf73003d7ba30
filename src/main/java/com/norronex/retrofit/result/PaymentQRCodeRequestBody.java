/*
 * Request body for a payment QR-code message. Title, source, tags, read count and creator are
 * mapped to snake_case keys through SerializedName, while mobile, house_name, money and
 * contact_name use their field names as keys. content is typed Object, so Gson serializes whatever
 * value is placed there, such as a ContentBean, according to its runtime class.
 */
package com.norronex.retrofit.result;

import com.google.gson.annotations.SerializedName;
import com.norronex.retrofit.result.payment.PaymentTicketParam;

import java.io.Serializable;
import java.util.List;

public class PaymentQRCodeRequestBody implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("source")
    public int source;
    /**
     * Declared as Object, so when Gson deserializes into it this holds generic maps and lists
     * rather than a ContentBean.
     */
    @SerializedName("content")
    public Object content;
    @SerializedName("to_apply")
    public int toApply;
    @SerializedName("business_tags")
    public int businessTags;
    @SerializedName("read_count")
    public int readCount;
    public String mobile;
    public String house_name;
    /**
     * A long with no unit conversion or range check done here.
     */
    public long money;
    /**
     * 对方业主姓名
     */
    public String contact_name;

    @SerializedName("creator_id")
    public String creatorId;

    /**
     * Serializable like the outer class. Java serialization of the outer object also needs the
     * runtime content value and each chargeList element to be Serializable.
     */
    public static class ContentBean implements Serializable {
        @SerializedName("house_code")
        public String houseCode;
        @SerializedName("house_name")
        public String houseName;
        @SerializedName("project_code")
        public String projectCode;
        @SerializedName("project_name")
        public String projectName;
        @SerializedName("staff_id")
        public String staffId;
        public String serv_code;
        public String serv_name;
        public String cust_type;
        public String qry_type;
        public String cust_status;
        @SerializedName("charge_list")
        public List<PaymentTicketParam.ChargInfo> chargeList;
    }
}
