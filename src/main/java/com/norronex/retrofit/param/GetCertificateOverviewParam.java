/*
 * Holds two string lists, organization codes and certificate codes; each list is stored by
 * reference and stays null if never set.
 */
package com.norronex.retrofit.param;

import java.util.List;

public class GetCertificateOverviewParam {
    private List<String> organizationCode;
    private List<String> certificateCode;

    public void setOrganizationCode(List<String> organizationCode) {
        this.organizationCode = organizationCode;
    }

    public void setCertificateCode(List<String> certificateCode) {
        this.certificateCode = certificateCode;
    }
}
