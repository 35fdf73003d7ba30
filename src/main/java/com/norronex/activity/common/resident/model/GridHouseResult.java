/*
 * Gson-mapped response body holding a list of grid houses, read from the JSON key "grid_houses".
 */
package com.norronex.activity.common.resident.model;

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
