/*
 * Carries one page of a house's residents: the inherited code and msg, a ResultBean with the
 * customers list, and read-only CustomersBean entries of id, name, avatar, mobile and identity.
 */
package com.norronex.http.response;

import java.util.List;

/**
 * One page of the residents (customers) of a house.
 */
public class ContactsUsersResponse extends Response {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * No method assigns this list, so on a new instance getCustomers returns null, not an
         * empty list.
         */
        private List<CustomersBean> customers;

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        public static class CustomersBean {
            private int id;
            private String name;
            private String avatar;
            private String mobile;
            /**
             * Held as text here, while ResidentsResponse.Resident keeps identity as an int.
             */
            private String identity;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public String getIdentity() {
                return identity;
            }
        }
    }
}
