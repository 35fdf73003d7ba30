package com.norronex.http.response;

import java.util.List;

/**
 * The night-school questions of the staff member.
 */
public class AreUSleepListResponse extends Response {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
