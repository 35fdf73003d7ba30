/*
 * Read-only holder of a single name, null by default, with no setter.
 */
package com.norronex.retrofit.result.wallet;

public class BankResult {
    private String name;

    public String getName() {
        return name;
    }
}
