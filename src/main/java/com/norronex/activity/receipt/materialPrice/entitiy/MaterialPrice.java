/*
 * Carries a consumables list whose ConsumablesBean items hold type, name, model, unit and an
 * integer price, all read through getters only. The nested bean also serves as a list row, because
 * its two transient fields hold a view type and a group name. That lets one type stand for both a
 * priced item and a group header.
 */
package com.norronex.activity.receipt.materialPrice.entitiy;

import java.util.List;

/**
 * The price list of repair materials; prices are in cents.
 */
public class MaterialPrice {

    private List<ConsumablesBean> consumables;

    public List<ConsumablesBean> getConsumables() {
        return consumables;
    }

    public static class ConsumablesBean {
        private String consumables_type;
        private String consumables_name;
        private String consumables_model;
        private String consumables_unit;
        private int consumables_price;
        /**
         * Marked transient, so Java serialization skips it. After construction, setItemType is the
         * only way to change it.
         */
        private transient int itemType;
        public transient String stickyHeadName;

        /**
         * A group header row of the given view type.
         */
        public ConsumablesBean(int itemType, String stickyHeadName) {
            // Only the view type and group name are set here, so all four String consumables
            // fields stay null and the price stays 0.
            this.itemType = itemType;
            this.stickyHeadName = stickyHeadName;
        }

        public String getConsumables_type() {
            return consumables_type;
        }

        public String getConsumables_name() {
            return consumables_name;
        }

        public String getConsumables_model() {
            return consumables_model;
        }

        public String getConsumables_unit() {
            return consumables_unit;
        }

        public int getConsumables_price() {
            return consumables_price;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
