/*
 * Carries an int amount and a boolean status, both read-only.
 */
package com.norronex.retrofit.result;

public class ReceiptTypeResult {
    private int amount;
    private boolean status;

    public int getAmount() {
        return amount;
    }

    public boolean isStatus() {
        return status;
    }
}
