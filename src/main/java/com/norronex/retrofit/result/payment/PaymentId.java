package com.norronex.retrofit.result.payment;

/**
 * Holds a single id read from the JSON key arrear_id.
 */
public class PaymentId {
    public int arrear_id;
}
