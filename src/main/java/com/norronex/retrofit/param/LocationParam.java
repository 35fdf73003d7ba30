/*
 * Holds where the device is: ssid, bssid, latitude, longitude and a client timestamp, with a
 * mobile number in one form. The two constructors differ only in mobile, and every field is set
 * once and read through getters.
 */
package com.norronex.retrofit.param;

public class LocationParam {
    private String mobile;
    private String ssid;
    private String bssid;
    private double latitude;
    private double longitude;
    private long clientTime;

    /**
     * Use when no mobile is attached; getMobile then returns null.
     */
    public LocationParam(String ssid, String bssid, double latitude, double longitude, long clientTime) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.clientTime = clientTime;
    }

    public LocationParam(String mobile, String ssid, String bssid, double latitude, double longitude, long clientTime) {
        this.mobile = mobile;
        this.ssid = ssid;
        this.bssid = bssid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.clientTime = clientTime;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getClientTime() {
        return clientTime;
    }
}
