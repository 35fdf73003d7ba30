/*
 * Read-only int status, 0 by default; this class gives it no setter.
 */
package com.norronex.retrofit.result.wallet;

public class StatusResult {
    private int status;

    public int getStatus() {
        return status;
    }
}
