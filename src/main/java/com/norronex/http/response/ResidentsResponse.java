package com.norronex.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Residents found by a search, grouped by house.
 */
public class ResidentsResponse extends Response {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        public String house;
        public String house_code;
        public List<Resident> customers;
    }

    /**
     * One resident (customer) of a house. It goes into intents as a Serializable extra.
     */
    public static class Resident implements Serializable {
        public int id;
        public String name;
        public String avatar;
        public String mobile;
        public String house_code;
        public int identity;
        public int intake;
        public String status;
    }
}
