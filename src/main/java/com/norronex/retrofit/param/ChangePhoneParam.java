/*
 * Pairs a mobile number with its verification code; both are plain strings set independently.
 */
package com.norronex.retrofit.param;

public class ChangePhoneParam {
    private String mobile;
    private String verifyCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
