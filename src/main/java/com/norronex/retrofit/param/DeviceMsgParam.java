/*
 * Describes a device by model, device ID and bind description, all given to the constructor and
 * exposed only through getters, so they never change afterwards.
 */
package com.norronex.retrofit.param;

public class DeviceMsgParam {
    private String deviceModel;
    private String deviceID;
    private String bindDesc;

    public DeviceMsgParam(String deviceModel, String deviceID, String bindDesc) {
        this.deviceModel = deviceModel;
        this.deviceID = deviceID;
        this.bindDesc = bindDesc;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getBindDesc() {
        return bindDesc;
    }
}
