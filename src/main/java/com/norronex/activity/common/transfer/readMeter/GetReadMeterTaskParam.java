/*
 * Carries the arguments of the task-list request: the status code resolved from the saved status
 * list, and the paging cursor.
 */
package com.norronex.activity.common.transfer.readMeter;

public class GetReadMeterTaskParam {
    String status_code;
    /**
     * Paging cursor taken from the previous response; null asks for the first page.
     */
    String after;

    public GetReadMeterTaskParam(String status_code, String after) {
        this.status_code = status_code;
        this.after = after;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getAfter() {
        return after;
    }

    public void setAfter(String after) {
        this.after = after;
    }
}
