/*
 * A certificate's code and name with no setters; Serializable so it can pass through Java
 * serialization.
 */
package com.norronex.retrofit.result.skill;

import java.io.Serializable;

public class CertificateResult implements Serializable {
    private String certificateCode;
    private String certificateName;

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getCertificateName() {
        return certificateName;
    }
}
