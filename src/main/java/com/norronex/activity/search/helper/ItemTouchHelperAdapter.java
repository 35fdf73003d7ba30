/*
 * Callbacks that let an adapter move an item between positions or dismiss one.
 */
package com.norronex.activity.search.helper;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
