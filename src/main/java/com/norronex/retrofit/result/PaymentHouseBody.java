/*
 * Request body listing house codes, sent by Gson as a JSON array under the single key house_code.
 */
package com.norronex.retrofit.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentHouseBody {

    @SerializedName("house_code")
    public List<String> houseCodes;
}
