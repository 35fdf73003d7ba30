package com.norronex.adapter;

import android.content.Context;

import com.norronex.entity.CustomResult;

import java.util.List;

/**
 * The customers found by the accurate search screens, shown and dialled as in the fuzzy search.
 */
public class SearchResultAdapter extends MoreSearchResultAdapter {

    public SearchResultAdapter(Context context, List<CustomResult> data) {
        super(context, data);
    }
}
