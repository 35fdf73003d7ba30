/*
 * Gson request body for editing a customer: customer_id is required, while name, ID type, ID
 * number and mobile are nullable and may be sent as null.
 */
package com.norronex.activity.keeper.customer

import com.google.gson.annotations.SerializedName

data class CustomerModifyBody(
    @SerializedName("real_name") val realName: String?, //姓名
    @SerializedName("id_type") val idType: Int?,    //证件类型
    @SerializedName("id_number") val idNumber: String?, //证件号码
    @SerializedName("mobile") val mobile: String?,  //手机号
    @SerializedName("customer_id") val customerId: String   //客户id
)
