/*
 * Request body for bill verification: the total in hundredths, the month count, and the month rows
 * being paid, filled by PropertyReceiptActivity.verifyPropertyCorrect.
 */
package com.norronex.activity.paymentNotice;

import com.norronex.retrofit.result.PaymentMonthListResult;

import java.util.List;

public class VerifyPropertyCorrect {

    /**
     * Hundredths, as held in the activity's totalMoneyValue; 12345 means 123.45.
     */
    private int total_charge;

    private int months;

    /**
     * The same list the activity shows, passed as-is.
     */
    private List<PaymentMonthListResult.ArrearDetailBean> arrear_detail;

    public int getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public List<PaymentMonthListResult.ArrearDetailBean> getArrear_detail() {
        return arrear_detail;
    }

    public void setArrear_detail(List<PaymentMonthListResult.ArrearDetailBean> arrear_detail) {
        this.arrear_detail = arrear_detail;
    }
}
