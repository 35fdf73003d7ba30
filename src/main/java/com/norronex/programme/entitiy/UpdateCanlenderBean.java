/*
 * Fields for updating an existing calendar: its look and type, whether it can auto-subscribe, and
 * lists of subscription scopes, editors and auto-subscribers.
 */
package com.norronex.programme.entitiy;

import java.util.ArrayList;

public class UpdateCanlenderBean {

    public int calendarType;
    public String colour;
    public String name;
    public String description;
    public int canAutoSubscriber;
    public int calendarId;
    /**
     * These lists stay null until assigned, unlike the pre-filled lists in AddCanlenderBean.
     */
    public ArrayList<SubscriptionScope> subscriptionScope;
    public ArrayList<Editor> editor;
    public ArrayList<AutoSubscriber> autoSubscriber;


    /**
     * SubscriptionScope and AutoSubscriber carry the same nine fields of codes, names and a
     * scopeType, but they are separate types.
     */
    public static class SubscriptionScope {
        public String enterpriseCode;
        public String enterpriseName;
        public String serviceLineCode;
        public int staffId;
        public String deptName;
        public int scopeType;
        public String fullname;
        public String deptCode;
        public String serviceLineName;
    }

    public static class AutoSubscriber {
        public String enterpriseCode;
        public String enterpriseName;
        public String serviceLineCode;
        public int staffId;
        public String deptName;
        public int scopeType;
        public String fullname;
        public String deptCode;
        public String serviceLineName;

    }

    public static class Editor {
        public String avatarUrl;
        public int staffId;
        public String pinyin;
        public String fullname;
    }
}
