/*
 * Pairs a house name with the residents of that house. It reuses ResidentResult.CustomerBean for
 * each resident, so both responses share one resident shape.
 */
package com.norronex.activity.common.resident.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A house and the residents who live in it.
 */
public class HouseResidentResult {

    @SerializedName("house_name")
    private String houseName;
    private List<ResidentResult.CustomerBean> customers;

    public String getHouseName() {
        return houseName;
    }

    public List<ResidentResult.CustomerBean> getCustomers() {
        return customers;
    }
}
