package com.norronex.activity.common.camera;

/**
 * What a watermarked photo proves, encrypted into its QR code as JSON: the shooting time in seconds
 * and how far it can be trusted (0 local clock, 1 server time drifting, 2 server time), who took
 * it and where.
 */
public class CipherText {
    private long original_time;
    private int original_time_reliability;
    private int staff_id;
    private String name;
    private GeoBean geo;

    public long getOriginal_time() {
        return original_time;
    }

    public void setOriginal_time(long original_time) {
        this.original_time = original_time;
    }

    public int getOriginal_time_reliability() {
        return original_time_reliability;
    }

    public void setOriginal_time_reliability(int original_time_reliability) {
        this.original_time_reliability = original_time_reliability;
    }

    public int getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(int staff_id) {
        this.staff_id = staff_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GeoBean getGeo() {
        return geo;
    }

    public void setGeo(GeoBean geo) {
        this.geo = geo;
    }

    public static class GeoBean {
        private double latitude;
        private double longitude;
        private String address;

        public GeoBean(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }
    }
}
