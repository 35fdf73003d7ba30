/*
 * Holds one image_url string, named exactly as its JSON key.
 */
package com.norronex.retrofit.result.payment;

public class PaymentQrUrl {
   public String image_url;
}
