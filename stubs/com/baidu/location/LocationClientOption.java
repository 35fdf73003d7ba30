// Stand-in for Baidu location's LocationClientOption: the options of a LocationClient; only the scan span changes what the stand-in does.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public enum FirstLocType {
        SPEED_IN_FIRST_LOC, ACCURACY_IN_FIRST_LOC
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;
    private boolean needNewVersionRgc;
    private boolean openGnss;
    private boolean locationNotify;
    private boolean ignoreKillProcess = true;

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Below 1000 ms the client reports once per start(); else every scanSpan ms. */
    public int getScanSpan() {
        return scanSpan;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedNewVersionRgc() {
        return needNewVersionRgc;
    }

    public void setNeedNewVersionRgc(boolean needNewVersionRgc) {
        this.needNewVersionRgc = needNewVersionRgc;
    }

    public boolean isOpenGnss() {
        return openGnss;
    }

    public void setOpenGnss(boolean openGnss) {
        this.openGnss = openGnss;
    }

    public void setOpenGps(boolean openGps) {
        this.openGnss = openGps;
    }

    public boolean isLocationNotify() {
        return locationNotify;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public boolean isIgnoreKillProcess() {
        return ignoreKillProcess;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }

    /**
     * This setter and the next four keep nothing in this stub; Baidu's option holds these settings
     * for the client.
     */
    public void setFirstLocType(FirstLocType type) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int timeOut) {
    }

    public void setEnableSimulateGnss(boolean enable) {
    }

    public void setAddrType(String addrType) {
        this.needAddress = "all".equals(addrType);
    }

    public void disableCache(boolean disable) {
    }
}
