package com.norderia.patrol_location.model.request;

/**
 * Uploads one GPS position for the given ID number; it goes where the beacon uploads go, told apart
 * by type.
 */
public class UploadGpsData extends RequestBase {
    private String idNo;
    private String longitude;
    private String latitude;
    private int type;

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return "locationLabel/uploadDataForZYT";
    }
}
