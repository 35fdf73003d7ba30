package com.norronex.http.param;

import java.util.List;

/**
 * The ids of every tag the resident has after editing; tags not listed are removed.
 */
public class UpdateResidentTagsParam extends BasePostJsonParam {
    private List<Integer> ids;

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
