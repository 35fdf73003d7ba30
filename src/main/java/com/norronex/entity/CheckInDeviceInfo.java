/*
 * Collects device and app identity for a check-in. The field initializers read the device token,
 * model, OS version, app version, IMEI, serial and installation UUID on every construction. The
 * no-argument constructor also asks the telephony service for the current cell's area code and
 * cell ID and stores them as strings. The three-argument constructor takes id, cid and lac from
 * the caller instead of querying telephony.
 */
package com.norronex.entity;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.norronex.AppInstance;
import com.norronex.util.DeviceUtil;
import com.norronex.util.Installation;

public class CheckInDeviceInfo {
    public CheckInDeviceInfo() {
        TelephonyManager manager = (TelephonyManager) AppInstance.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        int lac = -1;//基站区域码
        int cid = -1; //基站ID
        try {
            // The same getCellLocation() result is cast once as GSM and once as CDMA. Whichever
            // cast does not match throws and is caught, and an exception in either block just
            // skips that block, leaving the values as they were.
            GsmCellLocation location = (GsmCellLocation) manager.getCellLocation();
            if (location != null) {
                lac = location.getLac();
                cid = location.getCid();
            }
        } catch (Exception e) {
            // not a GSM cell location, or none available
        }
        try {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) manager.getCellLocation();
            if (cdmaLocation != null) {
                // For CDMA, the base station ID takes the place of cid and the network ID takes
                // the place of lac, overwriting anything the GSM block set.
                cid = cdmaLocation.getBaseStationId();
                lac = cdmaLocation.getNetworkId();
            }
        } catch (Exception e) {
            // not a CDMA cell location, or none available
        }
        // Concatenation with "" turns the ints into text, so when no location is found both fields
        // hold "-1" rather than null.
        this.cid = cid + "";
        this.lac = lac + "";
    }

    public CheckInDeviceInfo(Long id, String cid, String lac) {
        this.id = id;
        this.cid = cid;
        this.lac = lac;
    }

    private final String device_token = DeviceUtil.getDeviceToken();//device_token	String
    private final String model = Build.MODEL;//model	String
    private final String os_type = "android";//os_type	String
    private final String os_version = Build.VERSION.RELEASE;//os_version	String

    private final String app_type = "norronex";//app_type	String
    private final String app_version = AppInstance.getInstance().getVersionName();//app_version	String

    private final String imei = DeviceUtil.getDeviceIMEI();//imei	String
    private final String serial = Build.SERIAL;
    private final String uuid = Installation.readUUID();

    private Long id;
    private String cid;
    private String lac;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLac() {
        return lac;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

}
