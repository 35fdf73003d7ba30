/*
 * Pairs a code with a name, both read through getters.
 */
package com.norronex.retrofit.result;

public class TaskTagResult {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
