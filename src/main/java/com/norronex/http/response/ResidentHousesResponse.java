package com.norronex.http.response;

import com.norronex.adapter.SectionListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Houses grouped by building.
 */
public class ResidentHousesResponse extends Response {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * The houses as a sectioned list: a header (type 1) with the building's name, then one item
     * (type 0) a house. Null when there is no result.
     */
    public List<SectionListItem<House>> getHouses() {
        if (result == null) {
            return null;
        }
        List<SectionListItem<House>> items = new ArrayList<>();
        for (Result building : result) {
            items.add(new SectionListItem<House>(1, building.building));
            if (building.houses == null) {
                continue;
            }
            for (House house : building.houses) {
                SectionListItem<House> item = new SectionListItem<>(0, house.name);
                item.data = house;
                items.add(item);
            }
        }
        return items;
    }

    public static class Result {
        public String building;
        public List<House> houses;
    }

    public static class House {
        public String code;
        public String name;
        public String building;
        public String property_status;
        public String pending_count;
    }
}
