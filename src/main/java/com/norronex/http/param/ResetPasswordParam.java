package com.norronex.http.param;

/**
 * Request body of resetting a forgotten password with an SMS code.
 */
public class ResetPasswordParam {
    private String mobile;
    private String verifyCode;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
