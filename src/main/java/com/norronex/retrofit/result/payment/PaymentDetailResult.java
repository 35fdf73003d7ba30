/*
 * One page of receipt items plus total_pages. Each item lists a status, receipt number, user,
 * amount, service, item type, billing cycle and creation date.
 */
package com.norronex.retrofit.result.payment;

import java.util.List;

public class PaymentDetailResult {
    public List<ReceiptItem> receipt_item_list;
    public int total_pages;

    public class ReceiptItem {
        public String status_cd;
        public String receipt_number;
        public String user_name;
        public int pay_amount;
        public String serv_name;
        public String serv_code;
        public String acct_item_type_name;
        public String acct_item_type_code;
        public String billing_cycle_id;
        public String charge_type;
        public String create_date;
        /**
         * order_id is typed as Number, so callers must choose the numeric type they read it as.
         */
        public Number order_id;
    }
}
