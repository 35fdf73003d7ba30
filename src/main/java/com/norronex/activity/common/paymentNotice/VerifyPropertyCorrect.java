/*
 * Holds a list of arrear detail beans together with two ints, total_charge and months. Each is
 * exposed through a plain getter and setter, and nothing is computed or checked.
 */
package com.norronex.activity.common.paymentNotice;

import com.norronex.retrofit.result.PaymentMonthListResult;

import java.util.List;

public class VerifyPropertyCorrect {
    /**
     * The setter keeps the caller's list reference, and the getter returns that same reference.
     */
    private List<PaymentMonthListResult.ArrearDetailBean> arrear_detail;

    public int getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }

    private int total_charge;

    public List<PaymentMonthListResult.ArrearDetailBean> getArrear_detail() {
        return arrear_detail;
    }

    public void setArrear_detail(List<PaymentMonthListResult.ArrearDetailBean> arrear_detail) {
        this.arrear_detail = arrear_detail;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    private int months;


}
