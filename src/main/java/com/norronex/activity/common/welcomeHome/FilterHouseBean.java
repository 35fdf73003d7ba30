/*
 * Request body for the filter POST. It carries the chosen house names, or the single value "all",
 * together with the customer_type flag that FilterWelcomeHomeActivity toggles between 1 and 2.
 */
package com.norronex.activity.common.welcomeHome;

import java.util.List;

public class FilterHouseBean {
    private List<String> selected_house_lists;
    private int customer_type;

    public int getCustomer_type() {
        return customer_type;
    }

    public void setCustomer_type(int customer_type) {
        this.customer_type = customer_type;
    }

    public List<String> getSelected_house_lists() {
        return selected_house_lists;
    }

    public void setSelected_house_lists(List<String> selected_house_lists) {
        this.selected_house_lists = selected_house_lists;
    }
}
