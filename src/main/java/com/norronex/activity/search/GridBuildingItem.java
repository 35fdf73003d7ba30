/*
 * Wraps an area or building name with a selection flag for the grid adapters; getData turns plain
 * name lists into these items.
 */
package com.norronex.activity.search;

import java.util.ArrayList;
import java.util.List;

public class GridBuildingItem {

    private String name;
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Makes 30 sample items named by index; i = 0 gives "万0苑".
     */
    public static List<GridBuildingItem> getTestData() {
        List<GridBuildingItem> dataList = new ArrayList<GridBuildingItem>();
        for (int i = 0; i < 30; i++) {
            GridBuildingItem gridBuildingItem=new GridBuildingItem();
            gridBuildingItem.setName("万" + i + "苑");
            dataList.add(gridBuildingItem);
        }
        return dataList;
    }

    /**
     * Keeps the input order, and a null list yields an empty list rather than null, so callers can
     * pass dao results straight in.
     */
    public static List<GridBuildingItem> getData(List<String> data) {
        List<GridBuildingItem> result = new ArrayList<>();
        if (data != null) {
            for (String s : data) {
                GridBuildingItem it = new GridBuildingItem();
                it.setName(s);
                result.add(it);
            }
        }
        return result;
    }
}
