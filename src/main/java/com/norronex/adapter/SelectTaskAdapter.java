/*
 * Shows business types as single-choice rows with a radio image. secondSelected holds one Boolean
 * per data entry, kept parallel to the adapter's data by the setNewData and addData overrides,
 * which append a false flag for each new item. setSelected clears every flag, sets one and redraws
 * all rows. convert reads the flag at the item's index in the data list.
 */
package com.norronex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.http.response.BusinessTypesResponse;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectTaskAdapter extends QuickAdapter<BusinessTypesResponse.Data> {

    /**
     * Selection flags indexed like getData(); an index with no flag throws when read or set.
     */
    private ArrayList<Boolean> secondSelected = new ArrayList<>();

    public SelectTaskAdapter() {
        super(R.layout.adapter_item_task_type2);
    }

    /**
     * pos must be an index that already has a flag, or set throws IndexOutOfBoundsException.
     */
    public void setSelected(int pos) {
        for (int i = 0; i < secondSelected.size(); i++) {
            secondSelected.set(i, false);
        }
        secondSelected.set(pos, true);
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(List<BusinessTypesResponse.Data> data) {
        super.setNewData(data);

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                secondSelected.add(false);
            }
        }

    }

    @Override
    public void addData(BusinessTypesResponse.Data data) {
        super.addData(data);
        // A null item adds no flag.
        if (data != null) {
            secondSelected.add(false);
        }
    }

    @Override
    public void addData(Collection<? extends BusinessTypesResponse.Data> newData) {
        super.addData(newData);
        if(newData != null) {
            for(int i = 0; i < newData.size(); i++) {
                secondSelected.add(false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessTypesResponse.Data item) {

        TextView textView = helper.getView(R.id.text);
        textView.setSingleLine(true);
        textView.setText(item.name);

        ImageView radio = helper.getView(R.id.radio);

        for (int i = 0; i < secondSelected.size(); i++) {
            // INVISIBLE rather than GONE keeps the radio's space, so selected and unselected rows
            // stay aligned.
            if (secondSelected.get(getData().indexOf(item))) {
                radio.setVisibility(View.VISIBLE);
            } else {
                radio.setVisibility(View.INVISIBLE);
            }
        }

    }
}
