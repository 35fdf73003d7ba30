package com.norronex.http.response;

import java.util.List;

/**
 * A house and the residents who live in it.
 */
public class ResidentsOfHouseResponse extends Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String project_name;
        public String unit_name;
        public String house_number;
        public List<ResidentsResponse.Resident> customers;
    }
}
