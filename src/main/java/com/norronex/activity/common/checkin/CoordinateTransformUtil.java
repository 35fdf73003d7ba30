package com.norronex.activity.common.checkin;

/**
 * Converts between the GCJ-02 coordinates of the location SDK and Baidu's BD-09. Both methods take
 * and return {longitude, latitude}; (0, 0) maps to (0.0065, 0.006).
 */
public class CoordinateTransformUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static double[] gcj02tobd09(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    public static double[] bd09togcj02(double bdLng, double bdLat) {
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }
}
