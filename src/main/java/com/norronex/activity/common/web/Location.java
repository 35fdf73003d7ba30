package com.norronex.activity.common.web;

/**
 * 返回给网页的定位结果
 */
public class Location {

    private double longitude;
    private double latitude;
    private String city;
    private String address;

    public Location(double longitude, double latitude, String city, String address) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
        this.address = address;
    }

    @Override
    public String toString() {
        return "Location{longitude=" + longitude + ", latitude=" + latitude + ", city='" + city + "', address='" + address + "'}";
    }
}
