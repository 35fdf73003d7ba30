/*
 * JSON body holding a list of strings in the field request; the list reference is stored as given.
 */
package com.norronex.http.param;

import java.util.List;

public class UpdateCarParam extends BasePostJsonParam {
    private List<String> request;

    public void setRequest(List<String> request) {
        this.request = request;
    }
}
