/*
 * Request body for creating a calendar. It carries the calendar's look, type, editors, subscribers
 * and subscription scope, plus the creating staff member and enterprise.
 */
package com.norronex.programme.entitiy;

import java.util.ArrayList;
import java.util.List;

public class AddCanlenderBean {

    public int calendarId;

    public int calendarType;

    public String colour;

    public String description;

    public String name;

    /**
     * The lists start empty rather than null, so callers can add entries straight away.
     */
    public List<Integer> editor = new ArrayList<>();

    public List<Subscriber> subscriber = new ArrayList<>();

    public int staffId;
    public String enterpriseCode;

    public List<SubscriptionScope> subscriptionScope = new ArrayList<>();

    public static class Subscriber {
        public String deptCode;
        public int scopeType;
        public String serviceLineCode;
    }

    public static class SubscriptionScope {
        public String deptCode;
        public int scopeType;
        public String serviceLineCode;
    }


}
