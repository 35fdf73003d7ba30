package com.norronex.entity;

import java.util.List;

/**
 * One organization of the contacts list with its staff.
 */
public class StaffsOrganization {
    private List<StaffInfo> data;

    public List<StaffInfo> getData() {
        return data;
    }

    public void setData(List<StaffInfo> data) {
        this.data = data;
    }
}
