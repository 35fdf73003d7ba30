/*
 * Read-only redirect URL string, returned as stored with no checking.
 */
package com.norronex.retrofit.result.wallet;

public class WithdrawResult {
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
