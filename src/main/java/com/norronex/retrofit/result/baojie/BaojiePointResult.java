/*
 * Wraps a list of points, each a code and a time, both kept as strings.
 */
package com.norronex.retrofit.result.baojie;

import java.util.List;

public class BaojiePointResult {
    private List<PointsBean> points;

    public List<PointsBean> getPoints() {
        return points;
    }

    public static class PointsBean {
        private String code;
        /**
         * Held as a string, so parsing is left to callers.
         */
        private String time;

        public String getCode() {
            return code;
        }

        public String getTime() {
            return time;
        }
    }
}
