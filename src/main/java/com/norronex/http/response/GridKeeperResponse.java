package com.norronex.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Grids and the housekeeper who looks after each. A Result goes back to the caller as a
 * Serializable extra.
 */
public class GridKeeperResponse extends Response {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result implements Serializable {
        public String code;
        public String name;
        public String housekeeperName;
        public String housekeeperPhone;
    }
}
