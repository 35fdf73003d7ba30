/*
 * Holds the old and new password strings, set-only, with no checks on either value.
 */
package com.norronex.retrofit.param;

public class ChangePasswordParam {
    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
