/*
 * Describes a transfer by house name, agency, house and transfer status strings, a renovation_plan
 * flag and an int state. It also holds nested tips, property images, an emergency contact and a
 * list of customers. Every field is private with a getter and no setter, so instances are
 * read-only to callers. Getters return the same nested objects and lists the record holds, so
 * changing them changes this record.
 */
package com.norronex.retrofit.result;

import java.util.ArrayList;
import java.util.List;

public class TransferDetailResult {
    private String house_name;
    private String agency;
    private String house_status;
    private String transfer_type;
    private String property_type;
    private boolean renovation_plan;
    /**
     * Kept as an int next to the string statuses; its values are not defined in this class.
     */
    private int state;
    private TipsBean tips;
    private PropertyInfoBean property_info;
    private EmergencyContactBean emergency_contact;
    private List<CustomerInfoBean> customer_info;

    public String getHouse_name() {
        return house_name;
    }

    public String getAgency() {
        return agency;
    }

    public String getHouse_status() {
        return house_status;
    }

    public String getTransfer_type() {
        return transfer_type;
    }

    public String getProperty_type() {
        return property_type;
    }

    public boolean isRenovation_plan() {
        return renovation_plan;
    }

    public int getState() {
        return state;
    }

    public TipsBean getTips() {
        return tips;
    }

    public PropertyInfoBean getProperty_info() {
        return property_info;
    }

    public EmergencyContactBean getEmergency_contact() {
        return emergency_contact;
    }

    public List<CustomerInfoBean> getCustomer_info() {
        return customer_info;
    }

    /**
     * A text string and a color string kept together as one tip.
     */
    public static class TipsBean {
        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Exposes the concrete ArrayList type rather than List.
     */
    public static class PropertyInfoBean {
        private ArrayList<String> image_url;

        public ArrayList<String> getImage_url() {
            return image_url;
        }
    }

    /**
     * Holds the name, mobile and relationship of one contact, all as strings.
     */
    public static class EmergencyContactBean {
        private String name;
        private String mobile;
        private String relationship;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRelationship() {
            return relationship;
        }
    }

    /**
     * Holds one customer's name, sex, mobile, identity number and its type, plus image URL strings
     * kept as an ArrayList.
     */
    public static class CustomerInfoBean {
        private String name;
        private String sex;
        private String mobile;
        private String identity_id;
        private String identity_id_type;
        private ArrayList<String> image_url;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdentity_id() {
            return identity_id;
        }

        public String getIdentity_id_type() {
            return identity_id_type;
        }

        public ArrayList<String> getImage_url() {
            return image_url;
        }
    }
}
