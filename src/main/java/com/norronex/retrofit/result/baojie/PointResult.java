/*
 * Wraps a list of points typed as AreaResult.AreaBean, so each point has an id, code and name.
 */
package com.norronex.retrofit.result.baojie;

import java.io.Serializable;
import java.util.List;

public class PointResult {
    private List<AreaResult.AreaBean> points;

    public List<AreaResult.AreaBean> getPoints() {
        return points;
    }

    public static class PointBean implements Serializable {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
