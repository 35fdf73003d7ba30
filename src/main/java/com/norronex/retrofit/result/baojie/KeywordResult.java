/*
 * A Serializable pair of a keyword string and a postTypeId string, each read through a getter.
 */
package com.norronex.retrofit.result.baojie;

import java.io.Serializable;

public class KeywordResult implements Serializable {
    private String keyword;
    private String postTypeId;

    public String getKeyword() {
        return keyword;
    }

    public String getPostTypeId() {
        return postTypeId;
    }
}
