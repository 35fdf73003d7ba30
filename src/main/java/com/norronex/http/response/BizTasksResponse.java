package com.norronex.http.response;

import java.util.List;

/**
 * One page of business tasks. after is the cursor of the next page.
 */
public class BizTasksResponse extends Response {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<BizTaskResponse.ResultBean> data;
        private String after;

        public List<BizTaskResponse.ResultBean> getData() {
            return data;
        }

        public String getAfter() {
            return after;
        }
    }
}
