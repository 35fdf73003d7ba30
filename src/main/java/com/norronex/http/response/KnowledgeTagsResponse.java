package com.norronex.http.response;

import java.util.List;

/**
 * The tags the knowledge base can be filtered by.
 */
public class KnowledgeTagsResponse extends Response {
    private List<Tag> result;

    public List<Tag> getResult() {
        return result;
    }

    public static class Tag {
        public int id;
        public String name;
    }
}
