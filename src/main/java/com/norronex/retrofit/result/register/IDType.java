/*
 * Pairs a text with a value, both strings with no setters.
 */
package com.norronex.retrofit.result.register;

public class IDType {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
