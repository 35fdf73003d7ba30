/*
 * Request object with four bean properties: a flag, the login device IMEI, an ID number and a
 * project code. getUrl supplies its fixed endpoint path.
 */
package com.norderia.patrol_location.model.request;

/**
 * 绑定设备
 */

public class BandDevice extends RequestBase {
    private boolean moveLabelFlag;
    private String loginDeviceIMEI;
    private String idNo;
    private String projectCode;

    public boolean isMoveLabelFlag() {
        return moveLabelFlag;
    }

    public void setMoveLabelFlag(boolean moveLabelFlag) {
        this.moveLabelFlag = moveLabelFlag;
    }

    public String getLoginDeviceIMEI() {
        return loginDeviceIMEI;
    }

    public void setLoginDeviceIMEI(String loginDeviceIMEI) {
        this.loginDeviceIMEI = loginDeviceIMEI;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    @Override
    public String getUrl() {
        // Relative path with no leading slash, the same for every instance.
        return "locationLabel/bindUserLabelForZYT";
    }
}
