package com.norronex.activity.common.web;

/**
 * 网页传入的导航目的地（gcj02 坐标）
 */
public class MyAddress {

    private double latitude;
    private double longitude;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
