/*
 * Carries one payment result, made either from a ticket string or from two booleans; whichever
 * constructor runs, the other fields keep their defaults, so ticket is null or both flags are
 * false.
 */
package com.norronex.http.response;

public class PaymentEvent {

    /**
     * Holds the simple class name, "PaymentEvent".
     */
    public static final String TAG = PaymentEvent.class.getSimpleName();

    private String ticket;

    private boolean isPostPayBack;

    private boolean isPosPaySuccess;

    public PaymentEvent(String ticket) {
        this.ticket = ticket;
    }

    public PaymentEvent(boolean isPostPayBack, boolean isPosPaySuccess) {
        this.isPostPayBack = isPostPayBack;
        this.isPosPaySuccess = isPosPaySuccess;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isPostPayBack() {
        return isPostPayBack;
    }

    public boolean isPosPaySuccess() {
        return isPosPaySuccess;
    }

}
