/*
 * Declares an empty public class with no fields or methods.
 */
package com.norronex.activity.advancePay;

public class OrderRequest_$$ExternalSynthetic0 {
}
