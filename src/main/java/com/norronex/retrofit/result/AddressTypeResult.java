/*
 * Result holding an address type code, a flat list of all areas, a map from each key to its area
 * list, and a jump flag. The field names match the JSON keys directly because no SerializedName is
 * used.
 */
package com.norronex.retrofit.result;

import java.util.List;
import java.util.Map;

public class AddressTypeResult {
    private int address_type;
    private List<String> all_area;
    /**
     * If the response has no area key, this stays null rather than becoming an empty map.
     */
    private Map<String, List<String>> area;

    /**
     * Gson fills is_jump through the field itself, so this accessor's unusual name has no effect
     * on parsing.
     */
    public boolean is_jump() {
        return is_jump;
    }

    public void setIs_jump(boolean is_jump) {
        this.is_jump = is_jump;
    }

    private boolean is_jump;


    public int getAddress_type() {
        return address_type;
    }

    public void setAddress_type(int address_type) {
        this.address_type = address_type;
    }

    public Map<String, List<String>> getArea() {
        return area;
    }

    public void setArea(Map<String, List<String>> area) {
        this.area = area;
    }

    public List<String> getAll_area() {
        return all_area;
    }

    public void setAll_area(List<String> all_area) {
        this.all_area = all_area;
    }
}
