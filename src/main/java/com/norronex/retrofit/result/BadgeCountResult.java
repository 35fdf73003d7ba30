/*
 * Map of string keys to Integer counts; unboxing the null returned for a missing key throws.
 */
package com.norronex.retrofit.result;

import java.util.Map;

public class BadgeCountResult {
    private Map<String,Integer> result;

    public Map<String,Integer> getResult() {
        return result;
    }
}
