package com.norronex.http.response;

import java.util.Map;

/**
 * Badge counts of the work modules, keyed by module code.
 */
public class BadgesResponse extends Response {
    private Map<String, Integer> result;

    public Map<String, Integer> getResult() {
        return result;
    }
}
