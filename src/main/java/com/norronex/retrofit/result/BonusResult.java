/*
 * Income entry with title, income_type, and money and created as longs; no unit or conversion is
 * applied here.
 */
package com.norronex.retrofit.result;

public class BonusResult {
    private String title;
    private String income_type;
    private long money;
    private long created;

    public String getTitle() {
        return title;
    }

    public String getIncome_type() {
        return income_type;
    }

    public long getMoney() {
        return money;
    }

    public long getCreated() {
        return created;
    }
}
