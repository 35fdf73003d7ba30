/*
 * Lists residents with their name and a role line. The role line comes from the common dictionary,
 * read once from SharedPreferenceDao in the constructor. convert maps each resident's identity and
 * intake through it.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.ResidentsResponse;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class SelectResidentAdapter extends QuickAdapter<ResidentsResponse.Resident> {

    private CommonDict dict = null;

    public SelectResidentAdapter(Context context) {
        super(R.layout.adapter_resident_item);
        // Built with the application context; the dictionary is fixed for this adapter's lifetime,
        // so later changes to it show only in a new adapter.
        dict = SharedPreferenceDao.getInstance(context.getApplicationContext()).getCommonDict();
    }

    @Override
    protected void convert(BaseViewHolder helper, ResidentsResponse.Resident item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvJob = helper.getView(R.id.tv_job);
        ImageView status_iv = helper.getView(R.id.status_iv);

        // The status image is hidden on every row of this list.
        status_iv.setVisibility(View.GONE);

        tvName.setText(item.name);
        tvJob.setText(dict.getDisplayStr(item.identity, item.intake));
    }
}
