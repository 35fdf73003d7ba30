/*
 * JSON body holding a classify value and an ids array. setIds stores the array reference as given,
 * so later changes to the caller's array show through.
 */
package com.norronex.http.param;

public class MarkMessageParam extends BasePostJsonParam {
    private String classify;
    private long[] ids;

    public long[] getIds() {
        return ids;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
