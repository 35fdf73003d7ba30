/*
 * Holds a paged search response that Gson decodes: a list of house entries plus a paging block.
 * Gson fills the public fields, and @SerializedName maps the snake_case JSON keys to camelCase
 * fields. The toString methods nest, so printing the outer object prints every entry and the
 * paging values.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentSearchResult {
    /**
     * Null when the JSON has no data key; toString then prints data=null instead of failing.
     */
    public List<DataInfo> data;

    public Pagination pagination;

    @Override
    public String toString() {
        return "PaymentSearchResult{" +
                "data=" + data +
                ", pagination=" + pagination +
                '}';
    }

    public class Pagination {
        /**
         * Kept as the raw string received; nothing here parses it.
         */
        public String last;
        /**
         * Ends up 0 when page_size is absent, because an int field defaults to zero.
         */
        @SerializedName("page_size")
        public int pageSize;

        @Override
        public String toString() {
            return "Pagination{" +
                    "last='" + last + '\'' +
                    ", pageSize=" + pageSize +
                    '}';
        }
    }

    /**
     * One house entry; every field is a string taken from its snake_case key, and any key that is
     * missing leaves its field null.
     */
    public class DataInfo {
        @SerializedName("building_code")
        public String buildingCode;
        @SerializedName("house_code")
        public String houseCode;
        @SerializedName("house_name")
        public String houseName;
        @SerializedName("project_code")
        public String projectCode;
        @SerializedName("project_name")
        public String projectName;
        @SerializedName("house_unit")
        public String houseUnit;

        @Override
        public String toString() {
            return "DataInfo{" +
                    "buildingCode='" + buildingCode + '\'' +
                    ", houseCode='" + houseCode + '\'' +
                    ", houseName='" + houseName + '\'' +
                    ", projectCode='" + projectCode + '\'' +
                    ", projectName='" + projectName + '\'' +
                    ", houseUnit='" + houseUnit + '\'' +
                    '}';
        }
    }
}
