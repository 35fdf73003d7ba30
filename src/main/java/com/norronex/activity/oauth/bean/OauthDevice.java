/*
 * Holds a device model and a device number as public fields, with getters that return them.
 */
package com.norronex.activity.oauth.bean;

public class OauthDevice {

    public String deviceModel;
    public String deviceNumber;

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }
}
