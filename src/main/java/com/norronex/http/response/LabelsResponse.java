package com.norronex.http.response;

import java.util.List;

/**
 * The labels staff can be searched by.
 */
public class LabelsResponse extends Response {
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
