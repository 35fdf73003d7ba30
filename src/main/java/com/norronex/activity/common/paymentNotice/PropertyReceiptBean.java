package com.norronex.activity.common.paymentNotice;

/**
 * The body that creates a property-fee receipt order: the amount in cents, the house, the contact
 * and the payment text the server confirmed.
 */
public class PropertyReceiptBean {

    private int money;
    private String sale;
    private String project_code;
    private String project_name;
    private String house_code;
    private String house_name;
    private String contact_name;
    private String mobile;
    private String payment_text;

    public PropertyReceiptBean(int money, String sale, String project_code, String project_name, String house_code,
                               String house_name, String contact_name, String mobile, String payment_text) {
        this.money = money;
        this.sale = sale;
        this.project_code = project_code;
        this.project_name = project_name;
        this.house_code = house_code;
        this.house_name = house_name;
        this.contact_name = contact_name;
        this.mobile = mobile;
        this.payment_text = payment_text;
    }
}
