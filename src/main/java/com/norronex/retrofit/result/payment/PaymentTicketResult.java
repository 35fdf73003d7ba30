/*
 * Response wrapper whose single ticket field Gson fills from the JSON key ticket.
 */
package com.norronex.retrofit.result.payment;

public class PaymentTicketResult {
    public String ticket;
}
