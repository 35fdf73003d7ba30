/*
 * Read-only mobile number string, null by default, with no setter.
 */
package com.norronex.retrofit.result.wallet;

public class WalletPhoneResult {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
