/*
 * Wraps one resident record under the customer key. CustomerBean maps the snake_case keys to
 * camelCase fields through @SerializedName, while name, mobile, avatar and status match their keys
 * directly. All values are exposed read-only.
 */
package com.norronex.activity.common.resident.model;

import com.google.gson.annotations.SerializedName;

/**
 * One resident (customer) as the customer service answers it.
 */
public class ResidentResult {

    /**
     * Null when the response has no customer object, so check it before calling its getters.
     */
    private CustomerBean customer;

    public CustomerBean getCustomer() {
        return customer;
    }

    public static class CustomerBean {
        /**
         * An int that reads 0 when the key is absent.
         */
        @SerializedName("user_id")
        private int userId;
        @SerializedName("customer_code")
        private String customerCode;
        private String name;
        private String mobile;
        private String avatar;
        /**
         * Kept as text next to userId and customerCode; it is a separate key.
         */
        @SerializedName("cloud_id")
        private String cloudId;
        @SerializedName("vip_status_name")
        private String vipStatusName;
        /**
         * The resident's identity in the house, such as 业主.
         */
        private String status;

        public int getUserId() {
            return userId;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCloudId() {
            return cloudId;
        }

        /**
         * Display text as sent, not a code.
         */
        public String getVipStatusName() {
            return vipStatusName;
        }

        public String getStatus() {
            return status;
        }
    }
}
