/*
 * Read-only full name, identity ID and mobile number; all three are null by default, as there are
 * no setters.
 */
package com.norronex.retrofit.result.wallet;

public class UserInfoResult {
    private String fullname;
    private String identityId;
    private String mobile;

    public String getFullname() {
        return fullname;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getMobile() {
        return mobile;
    }
}
