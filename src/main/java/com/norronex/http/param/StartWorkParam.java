package com.norronex.http.param;

import java.util.ArrayList;

/**
 * Starting work on the chosen jobs, with where it happens: the scanned code, the position (null
 * when unknown), and the Wi-Fi and cell the phone sees.
 */
public class StartWorkParam extends BasePostJsonParam {
    private ArrayList<Integer> staffJobIds;
    private String qrCode;
    private String latitude;
    private String longitude;
    private String bssid;
    private String ssid;
    private String cid;
    private String lac;

    public void setStaffJobIds(ArrayList<Integer> staffJobIds) {
        this.staffJobIds = staffJobIds;
    }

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
