/*
 * Carries one payment_text string through a plain getter and setter.
 */
package com.norronex.activity.common.paymentNotice;

public class VerifyPropertyCorrectResult {

    private String payment_text;

    public String getPayment_text() {
        return payment_text;
    }

    public void setPayment_text(String payment_text) {
        this.payment_text = payment_text;
    }
}
