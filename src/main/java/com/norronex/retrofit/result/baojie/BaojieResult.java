/*
 * Wraps a list of BaojieBean entries together with after and next strings and a list of selected
 * status strings.
 */
package com.norronex.retrofit.result.baojie;

import java.util.List;

public class BaojieResult {
    private List<BaojieBean> data;
    private String after;
    private String next;
    private List<String> statusSelected;

    public List<BaojieBean> getData() {
        return data;
    }

    public String getAfter() {
        return after;
    }

    public String getNext() {
        return next;
    }

    public List<String> getStatusSelected() {
        return statusSelected;
    }
}
