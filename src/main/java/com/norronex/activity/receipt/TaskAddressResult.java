/*
 * Groups the parts of a work order's location into four nested holders: the task's business type
 * name and code, the contact's name and mobile, and the project and house. It offers only getters
 * and no setters.
 */
package com.norronex.activity.receipt;

/**
 * Where a work order was done: its business type, contact, project and house.
 */
public class TaskAddressResult {

    private TaskBean task;
    private ContactBean contact;
    private NameCodeBean project;
    /**
     * project and house share NameCodeBean, since each is just a name with a code.
     */
    private NameCodeBean house;

    public TaskBean getTask() {
        return task;
    }

    public ContactBean getContact() {
        return contact;
    }

    public NameCodeBean getProject() {
        return project;
    }

    public NameCodeBean getHouse() {
        return house;
    }

    /**
     * Holds the business type both as a display name and as a code.
     */
    public static class TaskBean {
        private String business_type;
        private String business_type_code;

        public String getBusiness_type() {
            return business_type;
        }

        public String getBusiness_type_code() {
            return business_type_code;
        }
    }

    public static class ContactBean {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }

    public static class NameCodeBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
