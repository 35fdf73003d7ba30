/*
 * Mutable pair of a checked flag, false by default, and a month count that starts at 1.
 */
package com.norronex.activity.common.paymentNotice;

public class BillPreMonth {

    public boolean isCheck = false;

    public int monthCount = 1;

}
