/*
 * Request body for saving the building filter: FilterWelcomeHomeActivity fills it with the
 * selected building names, or the single token "all", plus the customer type, and posts it.
 */
package com.norronex.activity.welcomeHome;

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
