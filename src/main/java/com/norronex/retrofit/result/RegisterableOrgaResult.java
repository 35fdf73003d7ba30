/*
 * Holds a public enterprise code and name; only the code has a getter.
 */
package com.norronex.retrofit.result;

public class RegisterableOrgaResult {
    public String enterpriseCode;
    public String enterpriseName;

    public String getEnterpriseCode() {
        return enterpriseCode;
    }
}
