/*
 * HouseResult is a flat holder for one house record: building, unit, house number and code, area,
 * full and converted name, project code, abbreviation, VIP status name and an integer type. The
 * fields carry no annotations, so any field-name-based mapping uses these snake_case names exactly
 * as spelled. Nothing is derived or validated. Getters return what the constructor or setters
 * stored.
 */
package com.norronex.entity;

public class HouseResult {


    private String building;
    private String house_code;
    private String area;
    private String full_name;
    private String name_convert;
    private String house_no;
    /**
     * The only primitive field; with the no-argument constructor it reads as 0, while every string
     * reads as null.
     */
    private int type;
    private String project_code;
    private String unit;
    private String abbr;
    private String vip_status_name;

    /**
     * Ten of the eleven parameters are String, so swapping two arguments still compiles. Callers
     * must follow this exact order (building, house_code, area, full_name, name_convert, house_no,
     * type, project_code, unit, abbr, vip_status_name).
     */
    public HouseResult(String building, String house_code, String area, String full_name,
                       String name_convert, String house_no, int type, String project_code,
                       String unit, String abbr, String vip_status_name) {
        this.building = building;
        this.house_code = house_code;
        this.area = area;
        this.full_name = full_name;
        this.name_convert = name_convert;
        this.house_no = house_no;
        this.type = type;
        this.project_code = project_code;
        this.unit = unit;
        this.abbr = abbr;
        this.vip_status_name = vip_status_name;
    }

    /**
     * Leaves every field at its default so values can be filled in later through the setters.
     */
    public HouseResult() {
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getHouse_code() {
        return house_code;
    }

    public void setHouse_code(String house_code) {
        this.house_code = house_code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getName_convert() {
        return name_convert;
    }

    public void setName_convert(String name_convert) {
        this.name_convert = name_convert;
    }

    public String getHouse_no() {
        return house_no;
    }

    public void setHouse_no(String house_no) {
        this.house_no = house_no;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getVip_status_name() {
        return vip_status_name;
    }

    public void setVip_status_name(String vip_status_name) {
        this.vip_status_name = vip_status_name;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }
}
