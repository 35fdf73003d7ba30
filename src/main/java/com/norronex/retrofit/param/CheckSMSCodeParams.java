/*
 * Public fields mobile and verificationCode, assigned directly with no setters.
 */
package com.norronex.retrofit.param;

public class CheckSMSCodeParams {
    public String mobile;
    public String verificationCode;
}
