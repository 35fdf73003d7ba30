/*
 * Read-only pair of cloud_id and cloud_token strings.
 */
package com.norronex.retrofit.result;

public class IMTokenResult {
    private String cloud_id;
    private String cloud_token;

    public String getCloud_id() {
        return cloud_id;
    }

    public String getCloud_token() {
        return cloud_token;
    }
}
