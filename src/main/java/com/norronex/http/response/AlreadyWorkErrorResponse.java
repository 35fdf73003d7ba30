package com.norronex.http.response;

import java.util.List;

/**
 * Error body of signing in while already at work (code 228): the jobs the staff member works on.
 */
public class AlreadyWorkErrorResponse extends ErrorResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<WorkonJobsBean> workon_jobs;

        public List<WorkonJobsBean> getWorkon_jobs() {
            return workon_jobs;
        }

        public static class WorkonJobsBean {
            private int job_id;

            public int getJob_id() {
                return job_id;
            }
        }
    }
}
