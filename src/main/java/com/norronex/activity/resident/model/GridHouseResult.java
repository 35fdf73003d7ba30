/*
 * Holds the list of grid-to-house records that Gson reads from the "grid_houses" field of a JSON
 * response.
 */
package com.norronex.activity.resident.model;

import com.google.gson.annotations.SerializedName;
import com.norronex.entity.GridHouse;

import java.util.List;

public class GridHouseResult {

    @SerializedName("grid_houses")
    private List<GridHouse> gridHouses;

    public List<GridHouse> getGridHouses() {
        return gridHouses;
    }

    public void setGridHouses(List<GridHouse> gridHouses) {
        this.gridHouses = gridHouses;
    }
}
