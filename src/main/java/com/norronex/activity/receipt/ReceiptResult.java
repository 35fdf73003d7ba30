package com.norronex.activity.receipt;

/**
 * The payment that a new receipt order was created as.
 */
public class ReceiptResult {

    private String payment_id;

    public String getPayment_id() {
        return payment_id;
    }
}
