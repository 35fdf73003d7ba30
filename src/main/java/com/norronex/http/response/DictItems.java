package com.norronex.http.response;

/**
 * One entry of a server dictionary: its value (key) and text.
 */
public class DictItems {
    private String value;
    private String text;

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
