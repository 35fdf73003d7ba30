/*
 * Renders each function group as a title above a nested RecyclerView, whose cells come from an
 * ElderlyMenuAdapter over that group's functions.
 */
package com.norronex.activity.elderly.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.task.bean.FanctionDetailBean;
import com.aldemex.wyguide.R;

import java.util.List;

public class ElderlySlidingMenuAdapter extends BaseQuickAdapter<FanctionDetailBean.Classes , BaseViewHolder> {
    public ElderlySlidingMenuAdapter(@Nullable List<FanctionDetailBean.Classes> data) {
        super(R.layout.adapter_elderly_center_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FanctionDetailBean.Classes item) {
        TextView title = helper.getView(R.id.title);
        // Both branches set visibility and text, because a recycled row keeps its previous state.
        // A group with an empty name shows no title.
        if (TextUtils.isEmpty(item.name)) {
            title.setVisibility(View.GONE);
            title.setText("");
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(item.name);
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new inner adapter is built each time a row is bound, so a recycled row always shows
        // the current group's functions.
        ElderlyMenuAdapter adapter = new ElderlyMenuAdapter(item.functions);
        recyclerView.setAdapter(adapter);
    }
}
