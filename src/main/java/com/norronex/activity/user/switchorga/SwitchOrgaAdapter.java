/*
 * Fills each enterprise row with its name, a status label shown only when checkStatus is 0, and a
 * marker shown only when the row's code equals the code passed at construction.
 */
package com.norronex.activity.user.switchorga;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.result.OrgaResult;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class SwitchOrgaAdapter extends QuickAdapter<OrgaResult> {
    String currentOrga;
    public SwitchOrgaAdapter(Context context, String currentOrga) {
        super(R.layout.adapter_orag_item);
        this.currentOrga = currentOrga;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgaResult item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvStatus = helper.getView(R.id.tv_status);
        ImageView tvCurrentTips = helper.getView(R.id.current_tips);
        if (item.checkStatus==0) {
            tvStatus.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE rather than GONE keeps the space, so rows line up whether or not the label
            // shows.
            tvStatus.setVisibility(View.INVISIBLE);
        }
        // A null currentOrga matches no row, so no marker appears.
        if (item.getEnterpriseCode().equals(currentOrga)) {
            tvCurrentTips.setVisibility(View.VISIBLE);
        }
        else
        {
            tvCurrentTips.setVisibility(View.INVISIBLE);
        }
        tvName.setText(item.enterpriseName);
    }
}
