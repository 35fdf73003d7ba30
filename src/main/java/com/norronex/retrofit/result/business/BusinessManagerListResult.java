/*
 * Holds one page of BusinessManagerInfo records and a Pagination block with the total, the current
 * page and the total page count.
 */
package com.norronex.retrofit.result.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusinessManagerListResult implements Serializable {


    public List<BusinessManagerInfo> data;


    public Pagination pagination;

    public class Pagination implements Serializable {
        public int total;

        public int page;

        @SerializedName("total_page")
        public int totalPage;

        /**
         * The JSON per_page key is stored in the field named count.
         */
        @SerializedName("per_page")
        public int count;
    }
}
