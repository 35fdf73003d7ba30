package com.norronex.activity.complain;

import java.io.Serializable;

/**
 * The complaint filter chosen on TopFilterActivity: project, creation range in seconds and the
 * status codes joined by commas. It goes to ComplainFilterListActivity as a Serializable extra.
 */
public class FilterParam implements Serializable {
    private String status;
    private String projectCode;
    private long createdStart;
    private long createdEnd;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public long getCreatedStart() {
        return createdStart;
    }

    public void setCreatedStart(long createdStart) {
        this.createdStart = createdStart;
    }

    public long getCreatedEnd() {
        return createdEnd;
    }

    public void setCreatedEnd(long createdEnd) {
        this.createdEnd = createdEnd;
    }
}
