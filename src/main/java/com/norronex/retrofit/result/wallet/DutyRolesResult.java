/*
 * Carries a duty role count and an action URL. With no SerializedName annotations, Gson matches
 * the keys dutyRoleNum and actionURL by field name, and the count stays a String.
 */
package com.norronex.retrofit.result.wallet;

public class DutyRolesResult {

    /**
     * dutyRoleNum : 233
     */

    private String dutyRoleNum;
    private String actionURL;

    public String getDutyRoleNum() {
        return dutyRoleNum;
    }

    public void setDutyRoleNum(String dutyRoleNum) {
        this.dutyRoleNum = dutyRoleNum;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }
}
