/*
 * Holds a customer type code and two lists of house strings, house_lists and selected_house_lists,
 * with plain getters and setters. Field names match the keys listed in the doc comment.
 */
package com.norronex.activity.common.welcomeHome;

import java.util.List;

public class WelcomeHomeHouseResult {
    /**
     * customer_type : 0
     * house_lists : []
     * selected_house_lists : []
     */

    private int customer_type;
    /**
     * Each list stays null until its setter is called, and the getters return the stored list
     * itself rather than a new one.
     */
    private List<String> house_lists;
    private List<String> selected_house_lists;

    public int getCustomer_type() {
        return customer_type;
    }

    public void setCustomer_type(int customer_type) {
        this.customer_type = customer_type;
    }

    public List<String> getHouse_lists() {
        return house_lists;
    }

    public void setHouse_lists(List<String> house_lists) {
        this.house_lists = house_lists;
    }

    public List<String> getSelected_house_lists() {
        return selected_house_lists;
    }

    public void setSelected_house_lists(List<String> selected_house_lists) {
        this.selected_house_lists = selected_house_lists;
    }
}
