/*
 * Holds the house-attribute response as nested read-only beans: a data list of records, each with
 * basic_attrs holding a house and extend_attrs. The snake_case field names are kept as they stand
 * because nothing here renames them, so a name-based mapper matches JSON keys to these fields
 * directly. Every value is reached only through getters.
 */
package com.norronex.activity.common.resident.model;

import java.util.List;

/**
 * The attributes of a house: the first record's basic_attrs.house and extend_attrs are shown.
 */
public class HouseDetailResult {

    /**
     * Null when the key is missing, so check it before reading the first record.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private BasicAttrsBean basic_attrs;
        private ExtendAttrsBean extend_attrs;

        public BasicAttrsBean getBasic_attrs() {
            return basic_attrs;
        }

        public ExtendAttrsBean getExtend_attrs() {
            return extend_attrs;
        }

        public static class BasicAttrsBean {
            private HouseBean house;

            public HouseBean getHouse() {
                return house;
            }

            /**
             * layout: five digits (rooms, halls, kitchens, balconies, bathrooms); orientation: E,
             * S, W, N, ES, ... ; property_type: "01" to "05".
             */
            public static class HouseBean {
                /**
                 * A double that reads 0.0 when absent, so a missing area looks like zero.
                 */
                private double gross_floor_area;
                private String floor;
                /**
                 * Example per the rule on HouseBean: "32111" means 3 rooms, 2 halls, 1 kitchen, 1
                 * balcony and 1 bathroom. It is stored as text, so any split into digits happens
                 * where it is shown.
                 */
                private String layout;
                private String orientation;
                private String property_type;

                public double getGross_floor_area() {
                    return gross_floor_area;
                }

                public String getFloor() {
                    return floor;
                }

                public String getLayout() {
                    return layout;
                }

                public String getOrientation() {
                    return orientation;
                }

                public String getProperty_type() {
                    return property_type;
                }
            }
        }

        /**
         * finish_condition: "0" bare, "1" simple, "2" fine decoration.
         */
        public static class ExtendAttrsBean {
            /**
             * A String, so "0" must be compared as text, not as a number.
             */
            private String finish_condition;

            public String getFinish_condition() {
                return finish_condition;
            }
        }
    }
}
