// Stand-in for Baidu location's BDLocation: one fix (point, address, accuracy) as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeNone = 0;

    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String addrStr;
    private int locType = TypeNone;
    private final Address address = new Address();

    public BDLocation() {
    }

    public BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locType = TypeGpsLocation;
        this.address.address = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address.city;
    }

    public String getCityCode() {
        return address.cityCode;
    }

    public String getProvince() {
        return address.province;
    }

    /**
     * Gives a fixed 0 in this stub, and so do the next three getters, unlike Baidu's, which
     * reports the fix's measured values.
     */
    public float getRadius() {
        return 0f;
    }

    public double getAltitude() {
        return 0d;
    }

    public float getSpeed() {
        return 0f;
    }

    public float getDirection() {
        return 0f;
    }

    public String getBuildingID() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    public int getGpsAccuracyStatus() {
        return 1;
    }

    public int getLocationWhere() {
        return 1;
    }

    public String getLocationDescribe() {
        return addrStr;
    }

    public int getLocType() {
        return locType;
    }

    @Override
    public String toString() {
        return "BDLocation{" + latitude + "," + longitude + " " + addrStr + "}";
    }
}
