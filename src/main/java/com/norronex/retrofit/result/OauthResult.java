/*
 * Carries three strings, name, device and auth_time, each readable through a getter and never set
 * by the class itself.
 */
package com.norronex.retrofit.result;

public class OauthResult {
    private String name;
    private String device;
    private String auth_time;

    public String getName() {
        return name;
    }

    public String getDevice() {
        return device;
    }

    public String getAuth_time() {
        return auth_time;
    }
}
