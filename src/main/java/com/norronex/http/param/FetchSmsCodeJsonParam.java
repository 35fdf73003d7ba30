package com.norronex.http.param;

/**
 * Asks for an SMS code sent to the mobile; service names what the code is for.
 */
public class FetchSmsCodeJsonParam extends BasePostJsonParam {
    private String mobile;
    private String service;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setService(String service) {
        this.service = service;
    }
}
