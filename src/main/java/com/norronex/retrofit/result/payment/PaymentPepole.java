/*
 * Holds a nickname and a full name, both plain strings.
 */
package com.norronex.retrofit.result.payment;

public class PaymentPepole {
    public String nickname;
    public String fullname;
}
