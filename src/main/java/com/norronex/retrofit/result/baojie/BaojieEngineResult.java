/*
 * Wraps a list of engines, each a code and a name.
 */
package com.norronex.retrofit.result.baojie;

import java.util.List;

public class BaojieEngineResult {
    private List<EnginesBean> engines;

    public List<EnginesBean> getEngines() {
        return engines;
    }

    public static class EnginesBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter: name can be replaced after the list is built, while code stays fixed.
         */
        public void setName(String name) {
            this.name = name;
        }
    }
}
