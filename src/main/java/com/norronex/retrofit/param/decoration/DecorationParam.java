/*
 * Holds two string request values, after and order, with plain accessors and no checks, so any
 * field left unset stays null.
 */
package com.norronex.retrofit.param.decoration;

public class DecorationParam {
    private String after;
    private String order;

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
