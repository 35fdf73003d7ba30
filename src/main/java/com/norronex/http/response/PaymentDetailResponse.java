/*
 * Holds one house's payment detail: project and house codes and names, color and tag strings, a
 * month count, a total charge, a first-month value, monthly arrear entries split into charge
 * types, and one button. Everything is plain data with getters and setters; nothing here totals or
 * checks the numbers, so any link between total_charge and the monthly charges is not enforced in
 * this code.
 */
package com.norronex.http.response;

import java.util.List;

public class PaymentDetailResponse extends Response {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * These two are public fields with no accessors, unlike the rest of ResultBean.
         */
        public String project_code;
        public String project_name;
        private String house_code;
        private String house_name;
        private String color;
        private int months;
        private String tag;
        /**
         * An int, so the total holds whole numbers only, up to Integer.MAX_VALUE.
         */
        private int total_charge;
        /**
         * A long, while billing_month in ArrearDetailBean is an int; nothing here converts one to
         * the other.
         */
        private long first_month;
        private List<ArrearDetailBean> arrear_detail;
        private ButtonBean button;

        public long getFirst_month() {
            return first_month;
        }

        public void setFirst_month(long first_month) {
            this.first_month = first_month;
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

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getMonths() {
            return months;
        }

        public void setMonths(int months) {
            this.months = months;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getTotal_charge() {
            return total_charge;
        }

        public void setTotal_charge(int total_charge) {
            this.total_charge = total_charge;
        }

        public List<ArrearDetailBean> getArrear_detail() {
            return arrear_detail;
        }

        public void setArrear_detail(List<ArrearDetailBean> arrear_detail) {
            this.arrear_detail = arrear_detail;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        /**
         * Describes one action button: an int id, its label text and whether it is available.
         */
        public static class ButtonBean {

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

            /**
             * The getter keeps the doubled is prefix because the field itself is named
             * is_available.
             */
            public boolean isIs_available() {
                return is_available;
            }

            public void setIs_available(boolean is_available) {
                this.is_available = is_available;
            }
        }

        /**
         * One arrear month: billing_month and month_charge as ints plus a list of charge types.
         */
        public static class ArrearDetailBean {
            public int getBilling_month() {
                return billing_month;
            }

            public void setBilling_month(int billing_month) {
                this.billing_month = billing_month;
            }

            public int getMonth_charge() {
                return month_charge;
            }

            public void setMonth_charge(int month_charge) {
                this.month_charge = month_charge;
            }

            /**
             * These fields follow their accessors; declaration order has no effect in Java.
             */
            private int billing_month;
            private int month_charge;
            private List<TypesBean> types;

            public List<TypesBean> getTypes() {
                return types;
            }

            public void setTypes(List<TypesBean> types) {
                this.types = types;
            }

            /**
             * One charge line within a month: a whole-number charge and a type name.
             */
            public static class TypesBean {
                public int getCharge() {
                    return charge;
                }

                public void setCharge(int charge) {
                    this.charge = charge;
                }

                public String getType_name() {
                    return type_name;
                }

                public void setType_name(String type_name) {
                    this.type_name = type_name;
                }

                private int charge;
                private String type_name;
            }
        }
    }
}
