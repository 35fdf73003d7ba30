/*
 * Pairs a mobile number with a licence plate string, storing both as given with no formatting or
 * checks; the no-argument constructor leaves both null.
 */
package com.norronex.entity;

public class LicencePlateResult {


    private String mobile;
    private String license_plate;

    public LicencePlateResult(String mobile, String license_plate) {
        this.mobile = mobile;
        this.license_plate = license_plate;
    }

    public LicencePlateResult() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }
}
