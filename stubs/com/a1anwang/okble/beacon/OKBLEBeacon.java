// Stand-in for OKBLE's OKBLEBeacon: an iBeacon seen in a scan.
package com.a1anwang.okble.beacon;

public class OKBLEBeacon {
    private String uuid;
    private int major;
    private int minor;
    private int rssi;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** uuid, major and minor: one key per beacon. */
    public String getIdentifier() {
        return uuid + "_" + major + "_" + minor;
    }
}
