/*
 * Wraps one job id, fixed at construction and readable through its getter.
 */
package com.norronex.retrofit.param;

public class DelJobParam {
    private int job_id;

    public DelJobParam(int job_id) {
        this.job_id = job_id;
    }

    public int getJob_id() {
        return job_id;
    }
}
