/*
 * Holds a mobile number, a service name and a picture code set through setters; nothing here reads
 * them back.
 */
package com.norronex.retrofit.param;

public class CaptchaParam {
    private String mobile;
    private String service;
    private String picCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }
}
