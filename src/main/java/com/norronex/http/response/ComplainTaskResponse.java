/*
 * Pairs the inherited Response members with one ComplainBean result, read and replaced through
 * getResult and setResult.
 */
package com.norronex.http.response;

import com.norronex.retrofit.result.complain.ComplainBean;

public class ComplainTaskResponse extends Response {
    private ComplainBean result;

    public ComplainBean getResult() {
        return result;
    }

    public void setResult(ComplainBean result) {
        this.result = result;
    }
}
