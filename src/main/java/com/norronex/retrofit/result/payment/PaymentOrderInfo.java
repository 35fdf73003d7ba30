/*
 * Pairs a time label with receipt items from PaymentDetailResult; toString prints both.
 */
package com.norronex.retrofit.result.payment;

import java.util.List;

public class PaymentOrderInfo {
    public String time;
    public List<PaymentDetailResult.ReceiptItem> receiptItem;

    @Override
    public String toString() {
        return "PaymentOrderInfo{" +
                "time='" + time + '\'' +
                ", receiptItem=" + receiptItem +
                '}';
    }
}
