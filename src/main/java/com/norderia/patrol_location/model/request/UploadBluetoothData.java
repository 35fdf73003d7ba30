/*
 * Request carrying an ID number, a signal label code and an integer type. It is addressed by a
 * fixed endpoint path from getUrl.
 */
package com.norderia.patrol_location.model.request;

public class UploadBluetoothData extends RequestBase {
    private String idNo;
    private String signalLabelCode;
    /**
     * A plain int, so it reads 0 until setType is called.
     */
    private int type;

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSignalLabelCode() {
        return signalLabelCode;
    }

    public void setSignalLabelCode(String signalLabelCode) {
        this.signalLabelCode = signalLabelCode;
    }

    @Override
    public String getUrl()
    {
        return "locationLabel/uploadDataForZYT";
    }
}
