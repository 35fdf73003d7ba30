package com.norronex.http.response;

import java.util.List;

/**
 * Every tag a resident can be given, grouped by type.
 */
public class ResidentTagsAllResponse extends Response {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        public String type;
        public List<Tag> tags;
    }

    public static class Tag {
        public int id;
        public String name;
    }
}
