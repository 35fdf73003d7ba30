/*
 * Read-only pair of an action and its display text; nothing here sets either field, so both may be
 * null.
 */
package com.norronex.retrofit.result.decoration;

public class OperationResult {
    private String action;
    private String text;

    public String getAction() {
        return action;
    }

    public String getText() {
        return text;
    }
}
