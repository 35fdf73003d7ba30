/*
 * Request body for creating a staff account; each of the four fields is filled by its own setter,
 * and any field left unset stays null.
 */
package com.norronex.http.param;

/**
 * A new staff account: mobile, name, ID card number and password.
 */
public class RegisterParam extends BasePostJsonParam {
    private String mobile;
    private String fullname;
    private String password;
    /**
     * The only snake-case name here; its setter keeps the same spelling.
     */
    private String identity_id;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }
}
