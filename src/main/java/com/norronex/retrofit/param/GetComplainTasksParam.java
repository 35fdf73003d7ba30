/*
 * Collects filters for complaint tasks: status, rank, order, an after value and a project code,
 * each a string, plus a created time range.
 */
package com.norronex.retrofit.param;

public class GetComplainTasksParam {
    private String status;
    private String rank;
    private String order;
    private String after;
    private String projectCode;
    /**
     * createdStart and createdEnd are primitive longs, so an unset bound is 0 rather than absent,
     * and nothing checks that start comes before end.
     */
    private long createdStart;
    private long createdEnd;

    /**
     * status is the only field with a getter, so it is the one value callers can read back.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setAfter(String after) {
        this.after = after;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setCreatedStart(long createdStart) {
        this.createdStart = createdStart;
    }

    public void setCreatedEnd(long createdEnd) {
        this.createdEnd = createdEnd;
    }
}
