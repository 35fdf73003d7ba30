/*
 * Shows each reminder choice as a row with its name and a check mark that is visible only when the
 * item's checked flag is true.
 */
package com.norronex.programme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.programme.entitiy.RemindTypeBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class SelectRemindAdapter extends QuickAdapter<RemindTypeBean> {

    public SelectRemindAdapter(Context context) {
        super(R.layout.adapter_select_remind_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindTypeBean item) {
        TextView name = helper.getView(R.id.tv_name);
        TextView status = helper.getView(R.id.tv_status);
        ImageView ivCheck = (ImageView) helper.getView(R.id.ivCheck);
        // A GONE check mark takes no layout space, so unchecked rows collapse instead of keeping a
        // blank gap where the icon would sit.
        if (item.checked) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }
        name.setText(item.name);


    }
}
