package com.norronex.http.response;

/**
 * A service line whose step ranking the staff member takes part in.
 */
public class JoinServiceLinesResult {
    private String serviceLineCode;
    private String serviceLineName;

    public String getServiceLineCode() {
        return serviceLineCode;
    }

    public String getServiceLineName() {
        return serviceLineName;
    }
}
