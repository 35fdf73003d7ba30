/*
 * Holds an enterprise code and name, an int checkStatus and a mutable isChecked flag; all four
 * fields are public, and only isChecked has a setter.
 */
package com.norronex.retrofit.result;

public class OrgaResult {
    public String enterpriseCode;
    public String enterpriseName;
    public int checkStatus;
    public boolean isChecked;

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
