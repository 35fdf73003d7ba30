/*
 * Serializable holder of an organization's code and name with plain getters and setters, so it can
 * be put in an Intent or Bundle as a Serializable extra.
 */
package com.norronex.retrofit.result.skill;

import java.io.Serializable;

public class OrganizationResult implements Serializable {
    private String organizationCode;
    private String organizationName;

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }
}
