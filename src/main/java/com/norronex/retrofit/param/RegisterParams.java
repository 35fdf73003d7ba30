/*
 * Holds registration data: full name, identity id and its type, mobile, password and SMS code, all
 * strings set one by one. Nothing here checks formats or that every field was filled.
 */
package com.norronex.retrofit.param;

public class RegisterParams {
    private String fullname;
    private String identityId;
    private String identityIdType;
    private String mobile;
    private String password;
    private String smsCode;

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setIdentityIdType(String identityIdType) {
        this.identityIdType = identityIdType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
