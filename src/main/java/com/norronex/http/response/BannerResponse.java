package com.norronex.http.response;

import java.util.List;

/**
 * The banners of the home page: each shows an image and opens its action when tapped.
 */
public class BannerResponse extends Response {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private int id;
        private String image;
        private String actionType;
        private String actionId;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionId() {
            return actionId;
        }
    }
}
