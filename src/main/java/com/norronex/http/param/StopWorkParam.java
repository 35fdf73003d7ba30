/*
 * Request body for stopping work; it holds the same seven location fields as StartWorkParam but no
 * list of staff job ids. Each field is set on its own, and any unset one stays null.
 */
package com.norronex.http.param;

/**
 * Stopping work, with where it happens, as StartWorkParam.
 */
public class StopWorkParam extends BasePostJsonParam {
    private String qrCode;
    /**
     * Latitude and longitude are strings here too, so the caller formats the numbers.
     */
    private String latitude;
    private String longitude;
    private String bssid;
    private String ssid;
    private String cid;
    private String lac;

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }
}
