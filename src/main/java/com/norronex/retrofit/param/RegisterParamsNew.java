/*
 * Holds a mobile number, service and code; same mobile-plus-service shape as CaptchaParam, with
 * code in place of picCode.
 */
package com.norronex.retrofit.param;

public class RegisterParamsNew {
    private String mobile;
    private String service;
    private String code;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
