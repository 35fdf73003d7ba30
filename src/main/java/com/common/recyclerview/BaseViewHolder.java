/*
 * Package-private RecyclerView view holder that only hands its item view to the superclass.
 */
package com.common.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

}
