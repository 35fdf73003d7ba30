/*
 * Wraps a list of ComplainBean entries together with after and next strings.
 */
package com.norronex.retrofit.result.complain;

import java.util.List;

public class ComplainResult {
    private List<ComplainBean> data;
    private String after;
    private String next;

    public List<ComplainBean> getData() {
        return data;
    }

    public String getAfter() {
        return after;
    }

    public String getNext() {
        return next;
    }
}
