/*
 * Wraps either a section header string or one AccountPropertyItem, so a sectioned list can mix
 * both row kinds.
 */
package com.norronex.activity.keeper.customer.model;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class PropertyItemSection extends JSectionEntity {

    private String header;
    private AccountPropertyItem item;
    private boolean isHeader;

    public PropertyItemSection(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    /**
     * Item rows leave isHeader false, and isHeader reports that value to the adapter.
     */
    public PropertyItemSection(AccountPropertyItem item) {
        this.item = item;
    }

    public String getHeader() {
        return header;
    }

    public AccountPropertyItem getItem() {
        return item;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
