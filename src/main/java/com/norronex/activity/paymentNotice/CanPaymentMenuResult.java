/*
 * Holds one payment-menu button's id, label text and availability flag, with plain getters and
 * setters. The snake_case fields and the isIs_available accessor are used as they are, so renaming
 * a field changes the accessor names that callers use.
 */
package com.norronex.activity.paymentNotice;

public class CanPaymentMenuResult {

    private int button_id;
    private String text;
    private boolean is_available;

    public int getButton_id() {
        return button_id;
    }

    public void setButton_id(int button_id) {
        this.button_id = button_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isIs_available() {
        return is_available;
    }

    public void setIs_available(boolean is_available) {
        this.is_available = is_available;
    }
}
