/*
 * Holds a list of Promotion records in result, each with an id, url, title, created string,
 * preview image and an is_read flag.
 */
package com.norronex.http.response;

import java.util.List;

public class PromotionsResponse extends Response {

    /**
     * Stays null until it is set, so callers should check it before iterating.
     */
    private List<Promotion> result;

    public List<Promotion> getResult() {
        return result;
    }

    public void setResult(List<Promotion> result) {
        this.result = result;
    }

    public static class Promotion {
        public int id;
        public String url;
        public String title;
        public String created;
        public String preview_image;
        public boolean is_read;
    }
}
