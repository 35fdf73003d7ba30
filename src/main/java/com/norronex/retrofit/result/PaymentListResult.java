/*
 * Holds the payment overview for a list of houses: a collection rate, unpaid and total house
 * counts, and one HousesBean per house. Gson fills the fields by their snake_case names, since no
 * SerializedName is used. Nothing checks that unpaid_count or house_count agree with the size or
 * contents of houses, because each value is simply what the response sent. Both classes override
 * toString to print every field, which is how the whole list shows up in logs.
 */
package com.norronex.retrofit.result;

import java.util.List;

public class PaymentListResult {

    /**
     * The field names are the JSON keys, so renaming a field changes the key Gson reads and
     * silently leaves the value at its default.
     */
    private double collection_rate;
    private int unpaid_count;
    private int house_count;
    /**
     * Stays null when the response has no houses key. An empty JSON array gives an empty list
     * instead.
     */
    private List<HousesBean> houses;

    @Override
    public String toString() {
        // Concatenates each field in turn. The list's own toString calls HousesBean.toString on
        // every entry, so two houses print as two bean strings inside square brackets, and a null
        // list prints as null.
        return "PaymentListResult{" +
                "collection_rate=" + collection_rate +
                ", unpaid_count=" + unpaid_count +
                ", house_count=" + house_count +
                ", houses=" + houses +
                '}';
    }

    public double getCollection_rate() {
        return collection_rate;
    }

    public void setCollection_rate(double collection_rate) {
        this.collection_rate = collection_rate;
    }

    public int getUnpaid_count() {
        return unpaid_count;
    }

    public void setUnpaid_count(int unpaid_count) {
        this.unpaid_count = unpaid_count;
    }

    public int getHouse_count() {
        return house_count;
    }

    public void setHouse_count(int house_count) {
        this.house_count = house_count;
    }

    public List<HousesBean> getHouses() {
        return houses;
    }

    public void setHouses(List<HousesBean> houses) {
        this.houses = houses;
    }

    /**
     * Static nested so Gson can build each entry on its own. The Javadoc sample shows the value
     * shapes, but color is missing from it, so that field may come back null.
     */
    public static class HousesBean {
        /**
         * id : 1090
         * remind : 243
         * house_code : 2044803
         * house_name : 2栋-503
         * house_name_sort : 194503
         * charge : 20599
         * last_reminded : 0
         * months : 5
         * tag : 逾期
         * is_marked_with_red : false
         * is_bold : false
         * first_month : 202004
         */

        private int id;
        private long remind;
        private String house_code;
        private String house_name;
        /**
         * An int companion to house_name. The sample pairs 2栋-503 with 194503, and comparing these
         * ints gives numeric order rather than text order.
         */
        private int house_name_sort;
        /**
         * Stored as an int, so a value above 2147483647 would fail to parse. The sample value of
         * 20599 is far below that.
         */
        private int charge;
        private long last_reminded;
        private int months;
        private String color;
        private String tag;
        private boolean is_marked_with_red;
        private boolean is_bold;
        /**
         * A numeric rather than String field, so any leading zeros in the response would be lost.
         * The sample 202004 is read as a plain number.
         */
        private long first_month;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getRemind() {
            return remind;
        }

        public void setRemind(long remind) {
            this.remind = remind;
        }

        public String getHouse_code() {
            return house_code;
        }

        public void setHouse_code(String house_code) {
            this.house_code = house_code;
        }

        public String getHouse_name() {
            return house_name;
        }

        public void setHouse_name(String house_name) {
            this.house_name = house_name;
        }

        public int getHouse_name_sort() {
            return house_name_sort;
        }

        public void setHouse_name_sort(int house_name_sort) {
            this.house_name_sort = house_name_sort;
        }

        public int getCharge() {
            return charge;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public long getLast_reminded() {
            return last_reminded;
        }

        public void setLast_reminded(long last_reminded) {
            this.last_reminded = last_reminded;
        }

        public int getMonths() {
            return months;
        }

        public void setMonths(int months) {
            this.months = months;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * The is-prefixed name comes from the field name is_marked_with_red. Gson uses the field,
         * not this method.
         */
        public boolean isIs_marked_with_red() {
            return is_marked_with_red;
        }

        public void setIs_marked_with_red(boolean is_marked_with_red) {
            this.is_marked_with_red = is_marked_with_red;
        }

        public boolean isIs_bold() {
            return is_bold;
        }

        public void setIs_bold(boolean is_bold) {
            this.is_bold = is_bold;
        }

        public long getFirst_month() {
            return first_month;
        }

        public void setFirst_month(long first_month) {
            this.first_month = first_month;
        }

        /**
         * String fields are wrapped in single quotes, so a null house_code prints as 'null'. The
         * sample would print as HousesBean{id=1090, remind=243, house_code='2044803',
         * house_name='2栋-503', and so on.
         */
        @Override
        public String toString() {
            return "HousesBean{" +
                    "id=" + id +
                    ", remind=" + remind +
                    ", house_code='" + house_code + '\'' +
                    ", house_name='" + house_name + '\'' +
                    ", house_name_sort=" + house_name_sort +
                    ", charge=" + charge +
                    ", last_reminded=" + last_reminded +
                    ", months=" + months +
                    ", color='" + color + '\'' +
                    ", tag='" + tag + '\'' +
                    ", is_marked_with_red=" + is_marked_with_red +
                    ", is_bold=" + is_bold +
                    ", first_month=" + first_month +
                    '}';
        }
    }

}
