package com.norronex.http.response;

/**
 * A colleague who has not joined the step ranking yet, and whether they were invited.
 */
public class NotJoinSportResult {
    private int staffId;
    private String fullname;
    private String avatarUrl;
    private boolean haveInvited;

    public int getStaffId() {
        return staffId;
    }

    public String getFullname() {
        return fullname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isHaveInvited() {
        return haveInvited;
    }

    public void setHaveInvited(boolean haveInvited) {
        this.haveInvited = haveInvited;
    }
}
