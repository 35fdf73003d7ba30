/*
 * Holds the parsed detail of a decoration report: the outer class has no fields and only groups
 * two nested read-only types. DecorationDetail carries the report's own fields plus a list of
 * TimelineBean log entries. Values are set only by Gson from the JSON keys named in each
 * @SerializedName, and callers read them through the getters.
 */
package com.norronex.activity.common.decoration.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 装修报备详情: the report with its log, newest entry first.
 */
public class DecorationDetailResponse {

    /**
     * Gson fills each field by reflection from its snake_case key, with no setters or constructor
     * logic. A key missing from the JSON leaves a String or the list null and an int 0, so a
     * caller cannot tell an absent id from id 0.
     */
    public static class DecorationDetail {
        @SerializedName("id")
        private int id;
        @SerializedName("house_code")
        private String houseCode;
        @SerializedName("house_name")
        private String houseName;
        @SerializedName("project_code")
        private String projectCode;
        /**
         * Kept as the raw int; nothing in this class checks that it is one of the documented
         * values, so any other number passes through unchanged.
         */
        @SerializedName("company_type")
        private int companyType;
        @SerializedName("contractor_name")
        private String contractorName;
        @SerializedName("contractor_mobile")
        private String contractorMobile;
        /**
         * Stored as the server's text; this class does no date parsing or validation.
         */
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("content")
        private String content;
        @SerializedName("extra")
        private String extra;
        @SerializedName("staff_name")
        private String staffName;
        /**
         * Null, not an empty list, when the response has no timeline key, so iterate only after a
         * null check.
         */
        @SerializedName("timeline")
        private List<TimelineBean> timeline;

        public int getId() {
            return id;
        }

        public String getHouseCode() {
            return houseCode;
        }

        public String getHouseName() {
            return houseName;
        }

        public String getProjectCode() {
            return projectCode;
        }

        /**
         * 1 = puyun, 2 = others, 3 = self.
         */
        public int getCompanyType() {
            return companyType;
        }

        public String getContractorName() {
            return contractorName;
        }

        public String getContractorMobile() {
            return contractorMobile;
        }

        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        public String getStartTime() {
            return startTime;
        }

        public String getContent() {
            return content;
        }

        public String getExtra() {
            return extra;
        }

        public String getStaffName() {
            return staffName;
        }

        public List<TimelineBean> getTimeline() {
            return timeline;
        }
    }

    /**
     * One log entry: who wrote it, what, and when (as the server formats it).
     */
    public static class TimelineBean {
        /**
         * Same Gson rules as DecorationDetail: missing keys leave these strings null.
         */
        @SerializedName("staff_name")
        private String staffName;
        @SerializedName("content")
        private String content;
        /**
         * A plain string shown as sent, not a parsed date, so any ordering of entries comes from
         * the server, not from this value.
         */
        @SerializedName("created")
        private String created;

        public String getStaffName() {
            return staffName;
        }

        public String getContent() {
            return content;
        }

        public String getCreated() {
            return created;
        }
    }
}
