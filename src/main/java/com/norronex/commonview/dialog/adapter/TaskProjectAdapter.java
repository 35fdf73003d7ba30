/*
 * Binds each TaskProjectBean to a row of the layout passed in, which must hold tv_name and
 * iv_selected.
 */
package com.norronex.commonview.dialog.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.commonview.dialog.bean.TaskProjectBean;
import com.aldemex.wyguide.R;

/**
 * Rows of the project filter: the project name, ticked while picked.
 */
public class TaskProjectAdapter extends BaseQuickAdapter<TaskProjectBean, BaseViewHolder> {

    public TaskProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskProjectBean item) {
        holder.setText(R.id.tv_name, item.name);
        // A reused row still carries the last item's tick, so visibility is set either way.
        // INVISIBLE keeps the name from shifting.
        holder.getView(R.id.iv_selected).setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
