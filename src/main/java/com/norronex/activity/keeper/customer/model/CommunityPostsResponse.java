/*
 * Gson model for one page of community posts, reusing Post for each item and keeping its own int
 * pagination counters.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;
import com.norronex.http.response.Response;

import java.util.List;

public class CommunityPostsResponse extends Response {

    /**
     * Mapped from the code key under the field name codeX; it is a double while the pagination
     * counters below are ints.
     */
    @SerializedName("code")
    public double codeX;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ResultBean result;

    public static class ResultBean {

        @SerializedName("pagination")
        public PaginationBean pagination;
        @SerializedName("items")
        public List<Post> items;

        public static class PaginationBean {

            @SerializedName("per_page")
            public int perPage;
            @SerializedName("total_pages")
            public int totalPages;
            @SerializedName("page")
            public int page;
            @SerializedName("total_count")
            public int totalCount;
        }
    }
}
