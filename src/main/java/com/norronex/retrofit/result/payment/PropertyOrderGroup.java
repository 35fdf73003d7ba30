/*
 * Groups order numbers, the matching order details and the project's payment-type flags in one
 * object. It has no serialization annotations, and toString prints all three parts.
 */
package com.norronex.retrofit.result.payment;

import java.util.List;

public class PropertyOrderGroup {

    //用于查询订单状态
    public List<String> orderNoList;

    public List<PropertyUserPayResult.OrderPayInfo> orderList;

    public PaymentTypeResult paymentTypeResult;

    @Override
    public String toString() {
        return "PropertyOrderGroup{" +
                "orderNoList=" + orderNoList +
                ", orderList=" + orderList +
                ", paymentTypeResult=" + paymentTypeResult +
                '}';
    }
}
