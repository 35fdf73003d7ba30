/*
 * Wraps a list of Knowledge entries, each a title, a url and an int id exposed as public fields.
 */
package com.norronex.http.response;

import java.util.List;

public class KnowledgesResponse extends Response {

    private List<Knowledge> result;

    public List<Knowledge> getResult() {
        return result;
    }

    public void setResult(List<Knowledge> result) {
        this.result = result;
    }

    public static class Knowledge {
        public String title;
        public String url;
        public int id;
    }
}
