/*
 * Response wrapper whose order_result holds the pre-order's creation time, business type, business
 * number, stage number and main order number.
 */
package com.norronex.retrofit.result.payment;

public class AccountPrePayResult {
    public PreOrderResult order_result;

    public class PreOrderResult {
        public long create_time;
        public String biz_type;
        public String biz_no;
        public int stage_number;
        public String main_order_no;
    }
}
