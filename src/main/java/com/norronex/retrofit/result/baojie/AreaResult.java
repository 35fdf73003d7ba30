/*
 * Wraps a list of areas, each an id, code and name string.
 */
package com.norronex.retrofit.result.baojie;

import java.io.Serializable;
import java.util.List;

public class AreaResult {
    private List<AreaBean> areas;

    public List<AreaBean> getAreas() {
        return areas;
    }

    /**
     * Only the item is Serializable; AreaResult itself is not. PointResult also reuses this type
     * for its points.
     */
    public static class AreaBean implements Serializable {
        private String id;
        private String code;
        private String name;

        public String getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
