/*
 * Search request by project code, with attrs wrapping a house name, an int sent as pre_page, and a
 * string named last.
 */
package com.norronex.retrofit.result.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentSearchParam {
    @SerializedName("project_code")
    public String projectCode;
    public SearchInfo attrs;
    @SerializedName("pre_page")
    public int prePage;
    public String last;

    public PaymentSearchParam(String projectCode, SearchInfo attrs, int prePage, String last) {
        this.projectCode = projectCode;
        this.attrs = attrs;
        this.prePage = prePage;
        this.last = last;
    }

    /**
     * As a static nested class, it can be built without a PaymentSearchParam instance and then
     * passed to that class's constructor.
     */
    public static class SearchInfo {
        @SerializedName("house_name")
        public String houseName;

        public SearchInfo(String houseName) {
            this.houseName = houseName;
        }
    }

}
