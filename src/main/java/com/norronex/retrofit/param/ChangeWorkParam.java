/*
 * Holds a list of staff job ids together with latitude, longitude, ssid, bssid, cid and lac, every
 * location value stored as a string.
 */
package com.norronex.retrofit.param;

import java.util.ArrayList;

public class ChangeWorkParam {
    /**
     * Boxed Integer list kept by reference as passed, so null entries and later caller changes
     * both reach this object.
     */
    private ArrayList<Integer> staff_job_ids;
    /**
     * Coordinates are strings here, unlike the double fields of LocationParam, so formatting them
     * is left to the caller.
     */
    private String latitude;
    private String longitude;
    private String ssid;
    private String bssid;
    private String cid;
    private String lac;

    public void setStaff_job_ids(ArrayList<Integer> staff_job_ids) {
        this.staff_job_ids = staff_job_ids;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }
}
