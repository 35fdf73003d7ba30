/*
 * Lists house names as plain strings and shows a check image on the row whose index equals the
 * stored selection. A selection below zero marks no row.
 */
package com.norronex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.wyguide.R;

public class SelectHouseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 means nothing is selected.
     */
    private int selected = -1;

    public SelectHouseAdapter() {
        super(R.layout.select_house_item);
    }

    /**
     * Only stores the index; the check mark moves after the adapter is notified and rows rebind.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        TextView tvHouse = helper.getView(R.id.tv_house);
        ImageView selectedIv = helper.getView(R.id.selected_iv);

        // Matches the row through the position of the item string in the current data list.
        if (selected >= 0 && selected == getData().indexOf(item)) {
            selectedIv.setVisibility(View.VISIBLE);
        } else {
            selectedIv.setVisibility(View.GONE);
        }

        tvHouse.setText(item);

    }
}
