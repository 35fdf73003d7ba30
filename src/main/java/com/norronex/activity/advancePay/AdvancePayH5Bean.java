package com.norronex.activity.advancePay;

/**
 * The house a web page asks to take an advance payment for (the bridge's preDeposit content).
 */
public class AdvancePayH5Bean {

    private String project_name;
    private String project_code;
    private String building;
    private String name;
    private String code;

    public String getProject_name() {
        return project_name;
    }

    public String getProject_code() {
        return project_code;
    }

    public String getBuilding() {
        return building;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
