/*
 * Single-method callback that receives the clicked view and its list position.
 */
package com.norronex.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int postion);
}
