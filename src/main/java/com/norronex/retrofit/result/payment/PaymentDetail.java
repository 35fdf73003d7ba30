/*
 * Groups bill detail lines under one time label with an int bill value; isExpand starts true, and
 * toString leaves out bill and isExpand.
 */
package com.norronex.retrofit.result.payment;

import java.util.List;

public class PaymentDetail {
    public String time;
    public int bill;
    public List<PaymentBillRecordDetail.RecordDetailInfo> billList;
    public boolean isExpand = true;

    @Override
    public String toString() {
        return "PaymentDetail{" +
                "time='" + time + '\'' +
                ", billList=" + billList +
                '}';
    }
}
