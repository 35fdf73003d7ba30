/*
 * Pairs a certificate code with an action string, both set through setters.
 */
package com.norronex.retrofit.param;

public class PatchCertificateParam {
    private String code;
    private String action;

    public void setCode(String code) {
        this.code = code;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
