/*
 * Request for one page of payment details, selected by project code, receipt number and page
 * index.
 */
package com.norronex.retrofit.result.payment;

public class PaymentDetailParam {
    public String project_code;
    public String receipt_number;
    public int page_index;

    public PaymentDetailParam(String project_code, String receipt_number, int page_index) {
        this.project_code = project_code;
        this.receipt_number = receipt_number;
        this.page_index = page_index;
    }
}
