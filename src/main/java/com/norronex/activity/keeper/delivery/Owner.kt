package com.norronex.activity.keeper.delivery

import com.google.gson.annotations.SerializedName

/*
* 原房客验房单：
* 原房客基本信息
* */
data class Owner (
    val uuid : String,//原房客uuid
    val name : String,//原房客姓名
    @SerializedName("id_type")
    val idType : Int,//原房客证件类型
    @SerializedName("id_number")
    val idNumber : String,//证件号码
    val avatar : String,//原房客头像
    val mobile : String,//手机号
    @SerializedName("id_images")
    val images : ArrayList<String>//证件照片
)
