/*
 * Binds each LiablePersonBean to one row of the layout passed in.
 */
package com.norronex.commonview.dialog.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.commonview.dialog.bean.LiablePersonBean;
import com.aldemex.wyguide.R;

/**
 * Rows of the liable person picker: name, mobile, and a tick on the selected one.
 */
public class LiablePersonAdapter extends BaseQuickAdapter<LiablePersonBean, BaseViewHolder> {

    public LiablePersonAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiablePersonBean item) {
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_mobile, item.mobile);
        // Both states are set on every bind because rows are reused. INVISIBLE rather than GONE
        // keeps the tick's space, so rows stay aligned whether ticked or not.
        holder.getView(R.id.iv_selected).setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
    }
}
