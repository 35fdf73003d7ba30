/*
 * Serializable payment summary with a pay type, house name and total, plus optional order, ticket,
 * phone, time, project and receipt fields.
 */
package com.norronex.retrofit.result.payment;

import java.io.Serializable;

public class PaymentInfo implements Serializable {
    public String orderId;
    public String payType;
    public String houseName;
    public String totalMoney;
    public String ticket;
    public String phone;
    public long time;
    public String projectCode;
    public boolean isPrePay;
    public String receiptNumber; //订单编号

    /**
     * Ticket variant: orderId and phone stay null.
     */
    public PaymentInfo(String payType, String houseName, String totalMoney, String ticket) {
        this.payType = payType;
        this.houseName = houseName;
        this.totalMoney = totalMoney;
        this.ticket = ticket;
    }

    /**
     * Order variant: ticket stays null, and time, projectCode, isPrePay and receiptNumber are left
     * to direct assignment.
     */
    public PaymentInfo(String orderId, String payType, String houseName, String totalMoney, String phone) {
        this.orderId = orderId;
        this.payType = payType;
        this.houseName = houseName;
        this.totalMoney = totalMoney;
        this.phone = phone;
    }
}
