package com.norronex.http.response;

import java.util.List;

/**
 * The units (buildings) of a project; each unit's key_tag is offered as a search keyword.
 */
public class UnitResponse {
    private String project_code;
    private List<UnitsBean> units;

    public String getProject_code() {
        return project_code;
    }

    public List<UnitsBean> getUnits() {
        return units;
    }

    public static class UnitsBean {
        private String key_tag;

        public String getKey_tag() {
            return key_tag;
        }
    }
}
