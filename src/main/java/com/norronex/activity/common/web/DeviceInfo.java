package com.norronex.activity.common.web;

/**
 * 返回给网页的设备信息
 */
public class DeviceInfo {

    private String uuid;
    private String model;
    private String system;
    private String network;

    public DeviceInfo(String uuid, String model, String system, String network) {
        this.uuid = uuid;
        this.model = model;
        this.system = system;
        this.network = network;
    }
}
