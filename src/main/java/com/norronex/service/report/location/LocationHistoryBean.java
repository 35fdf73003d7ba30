/*
 * Holds a list of LocationParams in one mutable field, set through the constructor or setter; the
 * list reference is stored as given.
 */
package com.norronex.service.report.location;

import com.norronex.entity.LocationParams;

import java.util.List;

public class LocationHistoryBean {

    private List<LocationParams> locationUpload;

    public LocationHistoryBean(List<LocationParams> locationUpload) {
        this.locationUpload = locationUpload;
    }

    public List<LocationParams> getLocationUpload() {
        return locationUpload;
    }

    public void setLocationUpload(List<LocationParams> locationUpload) {
        this.locationUpload = locationUpload;
    }
}
