/*
 * Wraps a list of rank items, each a code and a name, both read-only.
 */
package com.norronex.retrofit.result.complain;

import java.util.List;

public class ComplainRankResult {
    private List<RankBean> rank;

    public List<RankBean> getRank() {
        return rank;
    }

    public static class RankBean {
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
