/*
 * Gson model for a list of services, each with a code, a name and a billing cycle held as a
 * string.
 */
package com.norronex.activity.property;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerInfoResponse {

    @SerializedName("serv_info_list")
    public List<ServInfoListData> servInfoList;

    public static class ServInfoListData {
        @SerializedName("serv_code")
        public String servCode;
        @SerializedName("serv_name")
        public String servName;
        @SerializedName("serv_bill_cycle")
        public String servBillCycle;
    }
}
