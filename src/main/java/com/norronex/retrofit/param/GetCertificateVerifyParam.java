/*
 * Holds a page number, project code and full name; page is a primitive int, so it is 0 when unset.
 */
package com.norronex.retrofit.param;

public class GetCertificateVerifyParam {
    private int page;
    private String projectCode;
    private String fullname;

    public void setPage(int page) {
        this.page = page;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}
