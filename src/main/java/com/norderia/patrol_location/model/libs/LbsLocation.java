package com.norderia.patrol_location.model.libs;

/**
 * One location fix of the SDK's LocationService; not successful when no fix could be had.
 */
public class LbsLocation {
    private final boolean success;
    private final double latitude;
    private final double longitude;

    public LbsLocation(boolean success, double latitude, double longitude) {
        this.success = success;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
