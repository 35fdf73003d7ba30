/*
 * Form body carrying a position plus Wi-Fi and cell identifiers. Latitude, longitude, cid, lac and
 * device_token are put only when non-empty.
 */
package com.norronex.http.param;

import android.text.TextUtils;

public class PatchWorkLatlngParam extends BasePostFormParam {

    public void setLatitude(String latitude) {
        if (!TextUtils.isEmpty(latitude))
            put("latitude", latitude);
    }

    public void setLongitude(String longitude) {
        if (!TextUtils.isEmpty(longitude))
            put("longitude", longitude);
    }

    /**
     * ssid and bssid skip the empty check, so whatever the caller passes, an empty string
     * included, is handed to put.
     */
    public void setSsid(String ssid) {
        put("ssid", ssid);
    }

    public void setBssid(String bssid) {
        put("bssid", bssid);
    }

    public void setCid(String cid) {
        if (!TextUtils.isEmpty(cid))
            put("cid", cid);
    }

    public void setLac(String lac) {
        if (!TextUtils.isEmpty(lac))
            put("lac", lac);
    }

    public void setDeviceToken(String deviceToken) {
        if (!TextUtils.isEmpty(deviceToken))
            put("device_token", deviceToken);
    }

}
