/*
 * Wraps a list of ranks, each a code and a name; as in BaojieEngineResult, only the name has a
 * setter.
 */
package com.norronex.retrofit.result.baojie;

import java.util.List;

public class BaojieRankResult {
    private List<RanksBean> ranks;

    public List<RanksBean> getRanks() {
        return ranks;
    }

    public static class RanksBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
