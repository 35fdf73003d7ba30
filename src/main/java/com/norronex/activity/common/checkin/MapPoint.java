package com.norronex.activity.common.checkin;

/**
 * A point of a project's check-in area, in the coordinates of the map the area was drawn on.
 */
public class MapPoint {
    private double longitude;
    private double latitude;

    public MapPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
