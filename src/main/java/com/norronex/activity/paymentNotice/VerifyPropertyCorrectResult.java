/*
 * Verification reply; its payment_text is passed into the receipt request when non-empty.
 */
package com.norronex.activity.paymentNotice;

public class VerifyPropertyCorrectResult {

    private String payment_text;

    public String getPayment_text() {
        return payment_text;
    }

    public void setPayment_text(String payment_text) {
        this.payment_text = payment_text;
    }
}
