/*
 * Pairs the inherited Response members with one BaojieBean result, read and replaced through
 * getResult and setResult.
 */
package com.norronex.http.response;

import com.norronex.retrofit.result.baojie.BaojieBean;

public class BaojieTaskResponse extends Response {

    private BaojieBean result;

    public BaojieBean getResult() {
        return result;
    }

    public void setResult(BaojieBean result) {
        this.result = result;
    }
}
