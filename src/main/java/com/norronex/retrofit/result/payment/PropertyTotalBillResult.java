/*
 * Bill summary holding a list of charge entries. Each entry gives a billing-cycle range, a charge
 * and a total, a service code and name, a charge type and an order number. The private snake_case
 * fields match the JSON keys, so Gson fills them without @SerializedName, while getters and
 * setters give other code access. Both classes are Serializable and have no-argument constructors,
 * so an instance can be built empty and filled later.
 */
package com.norronex.retrofit.result.payment;

import java.io.Serializable;
import java.util.List;

public class PropertyTotalBillResult implements Serializable {

    /**
     * Null until a constructor, the setter or deserialization sets it; toString then prints
     * charge_list=null.
     */
    private List<ChargeInfo> charge_list;

    public PropertyTotalBillResult() {
    }

    /**
     * Stores the reference it is given, so changes the caller makes to that list later show up
     * here.
     */
    public PropertyTotalBillResult(List<ChargeInfo> charge_list) {
        this.charge_list = charge_list;
    }

    public List<ChargeInfo> getCharge_list() {
        return charge_list;
    }

    public void setCharge_list(List<ChargeInfo> charge_list) {
        this.charge_list = charge_list;
    }

    @Override
    public String toString() {
        return "PropertyTotalBillResult{" +
                "charge_list=" + charge_list +
                '}';
    }

    /**
     * One charge entry; only the cycle range and charge can be set through a constructor, the rest
     * through setters or JSON.
     */
    public static class ChargeInfo implements Serializable {

        private String billing_cycle_id_max;  //账期最大值
        private String billing_cycle_id_min;   //账期最小值
        private Number charge;                  //费用
        private String charge_type;             //费用项
        private String serv_code;               //费用项表索引
        private String serv_name;           //费用项
        private Number total_charge;            //一共费用
        private Number order_number;

        public ChargeInfo() {
        }

        /**
         * Sets only the cycle range and charge; charge_type, serv_code, serv_name, total_charge
         * and order_number stay null until set.
         */
        public ChargeInfo(String billing_cycle_id_max, String billing_cycle_id_min,  Number charge) {
            this.billing_cycle_id_max = billing_cycle_id_max;
            this.billing_cycle_id_min = billing_cycle_id_min;
            this.charge = charge;
        }

        /**
         * Wraps the string fields in quotes and leaves the numbers bare, so a null serv_name
         * prints as serv_name='null' while a null charge prints as charge=null.
         */
        @Override
        public String toString() {
            return "ChargeInfo{" +
                    "billing_cycle_id_max='" + billing_cycle_id_max + '\'' +
                    ", billing_cycle_id_min='" + billing_cycle_id_min + '\'' +
                    ", charge=" + charge +
                    ", charge_type='" + charge_type + '\'' +
                    ", serv_code='" + serv_code + '\'' +
                    ", serv_name='" + serv_name + '\'' +
                    ", total_charge=" + total_charge +
                    ", order_number=" + order_number +
                    '}';
        }

        /**
         * This and the accessors below are plain reads and writes with no checks, so null values
         * pass through unchanged.
         */
        public Number getOrder_number() {
            return order_number;
        }

        public void setOrder_number(Number order_number) {
            this.order_number = order_number;
        }

        public String getBilling_cycle_id_max() {
            return billing_cycle_id_max;
        }

        public void setBilling_cycle_id_max(String billing_cycle_id_max) {
            this.billing_cycle_id_max = billing_cycle_id_max;
        }

        public String getBilling_cycle_id_min() {
            return billing_cycle_id_min;
        }

        public void setBilling_cycle_id_min(String billing_cycle_id_min) {
            this.billing_cycle_id_min = billing_cycle_id_min;
        }

        public Number getCharge() {
            return charge;
        }

        public void setCharge(Number charge) {
            this.charge = charge;
        }

        public String getCharge_type() {
            return charge_type;
        }

        public void setCharge_type(String charge_type) {
            this.charge_type = charge_type;
        }

        public String getServ_code() {
            return serv_code;
        }

        public void setServ_code(String serv_code) {
            this.serv_code = serv_code;
        }

        public String getServ_name() {
            return serv_name;
        }

        public void setServ_name(String serv_name) {
            this.serv_name = serv_name;
        }

        public Number getTotal_charge() {
            return total_charge;
        }

        public void setTotal_charge(Number total_charge) {
            this.total_charge = total_charge;
        }

    }


}
