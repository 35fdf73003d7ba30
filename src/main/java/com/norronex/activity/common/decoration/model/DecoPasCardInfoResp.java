package com.norronex.activity.common.decoration.model;

//每个房号的装修出入证的申请情况
public class DecoPasCardInfoResp {
}
