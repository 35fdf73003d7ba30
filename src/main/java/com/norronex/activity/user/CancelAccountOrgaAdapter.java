/*
 * Binds each OrgaResult to a row of the organization list used for account cancellation. It shows
 * the enterprise name, mirrors the item's checked flag onto the checkbox, and shows the status
 * label only when checkStatus is 0.
 */
package com.norronex.activity.user;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.result.OrgaResult;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class CancelAccountOrgaAdapter extends QuickAdapter<OrgaResult> {

    String currentOrga;

    public CancelAccountOrgaAdapter(Context context, String currentOrga) {
        super(R.layout.adapter_orag_cancel_account_item);
        this.currentOrga = currentOrga;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrgaResult item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_status = helper.getView(R.id.tv_status);
        CheckBox checkBox = helper.getView(R.id.check_box);

        // Both states are set explicitly because recycled rows keep the previous item's checkbox
        // state.
        if(item.isChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not it
        // shows.
        if(0 == item.checkStatus) {
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.INVISIBLE);
        }

        tv_name.setText(item.enterpriseName);
    }
}
