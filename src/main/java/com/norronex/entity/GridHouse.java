/*
 * GridHouse is a house record inside a grid, used as a node for a tree-style list adapter through
 * BaseNode. Gson's @SerializedName maps the snake_case JSON keys onto the camelCase fields. The
 * abbr field has no annotation and is matched by its own name. The node exposes no children, so it
 * sits at the bottom of any tree built from it.
 */
package com.norronex.entity;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GridHouse extends BaseNode {

    /**
     * The annotation name, not the field name, is the JSON key Gson reads and writes, so renaming
     * the field is safe but changing the string breaks mapping.
     */
    @SerializedName("house_code")
    private String houseCode;
    @SerializedName("project_code")
    private String projectCode;
    @SerializedName("grid_code")
    private String gridCode;
    @SerializedName("house_name")
    private String houseName;
    @SerializedName("vip_status_name")
    private String vipStatusName;
    /**
     * Without an annotation Gson uses the field name itself, so the JSON key must be exactly
     * "abbr".
     */
    private String abbr;

    public GridHouse(String houseCode, String projectCode, String gridCode, String houseName, String vipStatusName, String abbr) {
        this.houseCode = houseCode;
        this.projectCode = projectCode;
        this.gridCode = gridCode;
        this.houseName = houseName;
        this.vipStatusName = vipStatusName;
        this.abbr = abbr;
    }

    public GridHouse() {
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getGridCode() {
        return gridCode;
    }

    public void setGridCode(String gridCode) {
        this.gridCode = gridCode;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getVipStatusName() {
        return vipStatusName;
    }

    public void setVipStatusName(String vipStatusName) {
        this.vipStatusName = vipStatusName;
    }

    public String getAbbr() {
        return abbr;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    @Override
    public List<BaseNode> getChildNode() {
        // Returning null reports no child list, so this node never expands into further nodes.
        return null;
    }
}
