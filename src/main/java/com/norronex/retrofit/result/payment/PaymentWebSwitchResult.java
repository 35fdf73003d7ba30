/*
 * Single boolean switch decoded from the questionnaire key; it reads false when the key is absent.
 */
package com.norronex.retrofit.result.payment;

public class PaymentWebSwitchResult {
    public boolean questionnaire;  //测评问卷
}
