package com.norderia.patrol_location.model.response;

/**
 * The server's answer to an upload: whether it was taken, and why not.
 */
public class UsableOrg {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
