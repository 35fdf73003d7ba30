package com.norronex.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * Projects or grids to filter tasks by. An Item goes into intents as a Serializable extra.
 */
public class GridsResponse extends Response {
    private List<Item> result;

    public List<Item> getResult() {
        return result;
    }

    public static class Item implements Serializable {
        public String code;
        public String name;
    }
}
