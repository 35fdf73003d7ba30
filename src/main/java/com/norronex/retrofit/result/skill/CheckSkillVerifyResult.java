/*
 * Result of a skill check: a force flag, a hint text, and the certificate's code and name; an
 * unset force flag reads false.
 */
package com.norronex.retrofit.result.skill;

public class CheckSkillVerifyResult {
    private boolean force;
    private String hint;
    private String certificateCode;
    private String certificateName;

    public boolean isForce() {
        return force;
    }

    public String getHint() {
        return hint;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getCertificateName() {
        return certificateName;
    }
}
