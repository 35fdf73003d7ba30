package com.norronex.http.response;

import java.util.List;

/**
 * The cities a staff member can pick from when registering.
 */
public class CityListResponse extends Response {
    private List<City> result;

    public List<City> getResult() {
        return result;
    }

    public static class City {
        private String name;

        public String getName() {
            return name;
        }
    }
}
