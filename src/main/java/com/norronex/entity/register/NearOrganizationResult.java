package com.norronex.entity.register;

/**
 * An organization near the staff member, its distance and the path of organizations above it.
 */
public class NearOrganizationResult {
    private String name;
    private String distance;
    private String crumbs;
    private Organization.DataBean bean;

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public String getCrumbs() {
        return crumbs;
    }

    public Organization.DataBean getBean() {
        return bean;
    }
}
