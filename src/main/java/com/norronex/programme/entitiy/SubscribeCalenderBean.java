/*
 * A subscribable calendar; role 3 selects the cancel button in SubscribeCalenderAdapter.
 */
package com.norronex.programme.entitiy;

/**
 * 其他日历
 */

public class SubscribeCalenderBean {
    public int calendarId;
    public String colour;
    public String name;
    public String description;
    public int calendarType;
    public int status;
    public int role;
}
