/*
 * Holds one page of customer search hits with its paging numbers; each hit is a SearchItemBean.
 */
package com.norronex.activity.keeper.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerWithPagination {
    public Pagination pagination;
    public List<SearchItemBean> items;

    public class Pagination {
        @SerializedName("total_count")
        public int totalCount;
        @SerializedName("total_pages")
        public int totalPages;
        /**
         * page and size have no SerializedName, so Gson matches them by their exact field names.
         */
        public int page;
        public int size;
    }
}
