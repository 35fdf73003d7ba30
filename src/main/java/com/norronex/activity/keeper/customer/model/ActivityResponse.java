/*
 * Gson model for a paged list of activities: a top-level code and message, then a result holding
 * pagination counters and one ItemsBean per activity.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;
import com.norronex.http.response.Response;

import java.util.List;

public class ActivityResponse extends Response {

    /**
     * Declared as a double, so a JSON integer such as 200 arrives as 200.0.
     */
    @SerializedName("code")
    public double code;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public ResultBean result;

    public static class ResultBean {

        @SerializedName("pagination")
        public PaginationBean pagination;
        @SerializedName("items")
        public List<ItemsBean> items;

        /**
         * All four counters are doubles here, unlike the int counters in the community posts
         * response, so a page of 2 reads as 2.0.
         */
        public static class PaginationBean {

            @SerializedName("per_page")
            public double perPage;
            @SerializedName("total_pages")
            public double totalPages;
            @SerializedName("page")
            public double page;
            @SerializedName("total_count")
            public double totalCount;
        }

        public static class ItemsBean {

            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            @SerializedName("status")
            public double status;
            @SerializedName("address")
            public String address;
            /**
             * Times are boxed Long, so a missing key leaves null rather than 0; unbox only after a
             * null check.
             */
            @SerializedName("start_time")
            public Long startTime;
            @SerializedName("end_time")
            public Long endTime;
            @SerializedName("image")
            public String image;
            @SerializedName("current_time")
            public Long currentTime;
        }
    }
}
