/*
 * Boolean flags named pos, wechat, alipay and remote_share, plus a project code; any flag whose
 * key is missing decodes as false.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentTypeResult implements Serializable {
    @SerializedName("remote_share")
    public boolean remoteShare;
    public boolean pos;
    public boolean wechat;
    public boolean alipay;
    public String project_code;
}
