/*
 * Holds one page of a list response: the paging counters per_page, page and pages, plus the page's
 * rows as DataBean entries. Each DataBean carries one entry's customer, visitor, vehicle and
 * entrance fields with getters and setters. It implements MultiItemEntity, so getItemType tells a
 * multi-type list which of two item types a row is, chosen from customer_type.
 */
package com.norronex.activity.welcomeHome;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class WelcomeHomeListResult {

    /**
     * per_page : 20
     * page : 1
     * pages : 1
     * data :
     */
    private int per_page;
    /**
     * Page number this response reports; the doc comment's example starts counting at 1.
     */
    private int page;
    /**
     * Total number of pages as reported. Nothing in this class compares it with page.
     */
    private int pages;

    /**
     * Stays null if never set, so callers must check it before calling size().
     */
    private List<DataBean> data;


    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of the list. Fields take values as given with no checks, so strings may be null and
     * numbers default to 0.
     */
    public static class DataBean implements MultiItemEntity {
        /**
         * FANGKE and ZHUHU serve both as customer_type values and as the item type ids returned by
         * getItemType.
         */
        public static final int FANGKE = 0;
        public static final int ZHUHU = 1;

        /**
         * black_cat_code :
         * visit_type : 0
         * customer_type : 0
         * customer_name :
         * customer_mobile :
         * customer_avatar_url :
         * license_plate :
         * parking_place : M23
         * entrance_code : 车牌
         * entrance_name : 东门
         * entrance_time : 1547437237000
         * house_name :
         * visitors_name :
         * visitors_mobile :
         * visitors_avatar_url :
         * visitors_reason :
         */
        private String black_cat_code;
        private int visit_type;
        /**
         * 0 marks FANGKE; getItemType reads any other value as ZHUHU.
         */
        private int customer_type;
        private String customer_name;
        private String customer_mobile;
        private String customer_avatar_url;
        private String license_plate;
        private String parking_place;
        private String entrance_code;
        private String entrance_name;
        /**
         * Kept as long because values like the doc comment's 1547437237000 exceed the int maximum
         * of 2147483647.
         */
        private long entrance_time;
        private String house_name;

        private String visitors_name;
        private String visitors_mobile;
        private String visitors_avatar_url;
        private String visitors_reason;
        /**
         * Not among the keys listed above; the getter and setter use the same spelling.
         */
        private String serivce_content;

        /**
         * Collapses customer_type to two types: 0 gives FANGKE, and every other value, such as 1,
         * 2 or -1, gives ZHUHU, so the list never receives a third type.
         */
        @Override
        public int getItemType() {
            return customer_type == FANGKE ? FANGKE : ZHUHU;
        }

        /**
         * Returned as stored; this class does not check it for null or empty.
         */
        public String getBlack_cat_code() {
            return black_cat_code;
        }

        public void setBlack_cat_code(String black_cat_code) {
            this.black_cat_code = black_cat_code;
        }

        public int getVisit_type() {
            return visit_type;
        }

        public void setVisit_type(int visit_type) {
            this.visit_type = visit_type;
        }

        public int getCustomer_type() {
            return customer_type;
        }

        public void setCustomer_type(int customer_type) {
            this.customer_type = customer_type;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getCustomer_mobile() {
            return customer_mobile;
        }

        public void setCustomer_mobile(String customer_mobile) {
            this.customer_mobile = customer_mobile;
        }

        public String getCustomer_avatar_url() {
            return customer_avatar_url;
        }

        public void setCustomer_avatar_url(String customer_avatar_url) {
            this.customer_avatar_url = customer_avatar_url;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public void setLicense_plate(String license_plate) {
            this.license_plate = license_plate;
        }

        public String getParking_place() {
            return parking_place;
        }

        public void setParking_place(String parking_place) {
            this.parking_place = parking_place;
        }

        public String getEntrance_code() {
            return entrance_code;
        }

        public void setEntrance_code(String entrance_code) {
            this.entrance_code = entrance_code;
        }

        public String getEntrance_name() {
            return entrance_name;
        }

        public void setEntrance_name(String entrance_name) {
            this.entrance_name = entrance_name;
        }

        public long getEntrance_time() {
            return entrance_time;
        }

        public void setEntrance_time(long entrance_time) {
            this.entrance_time = entrance_time;
        }

        public String getHouse_name() {
            return house_name;
        }

        public void setHouse_name(String house_name) {
            this.house_name = house_name;
        }

        public String getVisitors_name() {
            return visitors_name;
        }

        public void setVisitors_name(String visitors_name) {
            this.visitors_name = visitors_name;
        }

        public String getVisitors_mobile() {
            return visitors_mobile;
        }

        public void setVisitors_mobile(String visitors_mobile) {
            this.visitors_mobile = visitors_mobile;
        }

        public String getVisitors_avatar_url() {
            return visitors_avatar_url;
        }

        public void setVisitors_avatar_url(String visitors_avatar_url) {
            this.visitors_avatar_url = visitors_avatar_url;
        }

        public String getVisitors_reason() {
            return visitors_reason;
        }

        public void setVisitors_reason(String visitors_reason) {
            this.visitors_reason = visitors_reason;
        }

        public String getSerivce_content() {
            return serivce_content;
        }

        public void setSerivce_content(String serivce_content) {
            this.serivce_content = serivce_content;
        }
    }
}
