/*
 * Carries a payment result, made either from a ticket string or from one success flag; the field
 * the constructor does not set keeps its default value.
 */
package com.norronex.http.response;

public class PaymentPreEvent {
    private String ticket;

    private boolean isPosPaySuccess;

    /**
     * 线上支付
     */
    public PaymentPreEvent(String ticket) {
        this.ticket = ticket;
    }

    /**
     * 线下支付
     */
    public PaymentPreEvent(boolean isPosPaySuccess) {
        this.isPosPaySuccess = isPosPaySuccess;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isPosPaySuccess() {
        return isPosPaySuccess;
    }
}
