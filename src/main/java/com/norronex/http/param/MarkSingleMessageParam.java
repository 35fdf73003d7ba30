package com.norronex.http.param;

/**
 * The ids of the messages to mark read, sent in one body.
 */
public class MarkSingleMessageParam extends BasePostJsonParam {
    private long[] id;

    public void setId(long[] id) {
        this.id = id;
    }
}
