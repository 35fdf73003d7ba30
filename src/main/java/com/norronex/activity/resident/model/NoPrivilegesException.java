/*
 * Checked exception with a message, raised when a privilege response lists no project or grid
 * codes.
 */
package com.norronex.activity.resident.model;

public class NoPrivilegesException extends Exception {
    private static final long serialVersionUID = 6729129185087557602L;

    public NoPrivilegesException(String s) {
        super(s);
    }
}
