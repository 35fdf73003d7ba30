package com.norronex.entity.register;

/**
 * A city in which organizations can be searched.
 */
public class CityResult {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
