/*
 * A user profile: id, mobile, full name, avatar, account type as an int, identity id, sex as a
 * string and a flag for whether the job can be edited. Only mobile and avatar_url have setters, so
 * these two can be updated locally while the rest keep their loaded values. Unset ints read 0 and
 * the flag reads false.
 */
package com.norronex.retrofit.result.newregister;

public class MeResult {
    private int id;
    private String mobile;
    private String fullname;
    private String avatar_url;
    private int account_type;
    private String identity_id;
    private String sex;
    private boolean job_can_edit;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFullname() {
        return fullname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getAccount_type() {
        return account_type;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public String getSex() {
        return sex;
    }

    public boolean isJob_can_edit() {
        return job_can_edit;
    }
}
