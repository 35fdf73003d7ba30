/*
 * Callbacks telling a view holder that it was selected or cleared.
 */
package com.norronex.activity.search.helper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
