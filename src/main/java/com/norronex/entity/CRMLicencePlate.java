/*
 * Plain record of one plate's registration: eight strings with a getter and setter each and no
 * checks, so any field may be null or empty.
 */
package com.norronex.entity;

/**
 * A licence plate and the customer, house and project it is registered to, kept for offline search.
 */
public class CRMLicencePlate {
    /**
     * The plate text as given; nothing here normalises case or spacing, so matching on it is up to
     * the caller.
     */
    private String license_plate;
    private String mobile;
    private String fullname;
    private String customer_code;
    private String house_name;
    private String house_code;
    private String project_code;
    private String project_name;

    public CRMLicencePlate() {
    }

    /**
     * Arguments go in field order. All of them are Strings, so swapping two, e.g. house_name and
     * house_code, still compiles without warning.
     */
    public CRMLicencePlate(String license_plate, String mobile, String fullname, String customer_code, String house_name, String house_code, String project_code, String project_name) {
        this.license_plate = license_plate;
        this.mobile = mobile;
        this.fullname = fullname;
        this.customer_code = customer_code;
        this.house_name = house_name;
        this.house_code = house_code;
        this.project_code = project_code;
        this.project_name = project_name;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCustomer_code() {
        return customer_code;
    }

    public void setCustomer_code(String customer_code) {
        this.customer_code = customer_code;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouse_code(String house_code) {
        this.house_code = house_code;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }
}
