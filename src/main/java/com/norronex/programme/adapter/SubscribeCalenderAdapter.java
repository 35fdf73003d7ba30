/*
 * Binds subscribable calendars into rows with a name, a description and one of two action buttons,
 * chosen by the item's role. Clicks on either button go to one OnClickListner held in a public
 * field, which the host sets through setOnClickListner. Until a listener is set, taps do nothing.
 */
package com.norronex.programme.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.programme.entitiy.SubscribeCalenderBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class SubscribeCalenderAdapter extends QuickAdapter<SubscribeCalenderBean> {

    public OnClickListner listner;
 
    public SubscribeCalenderAdapter() {
        super(R.layout.item_subscribe_calender);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SubscribeCalenderBean subscribeCalenderBean) {

        ((TextView) baseViewHolder.getView(R.id.tvName)).setText(subscribeCalenderBean.name);
        ((TextView) baseViewHolder.getView(R.id.tvDes)).setText(subscribeCalenderBean.description);


        TextView tvSub = (TextView) baseViewHolder.getView(R.id.subscribe);
        TextView tvCancelSub = (TextView) baseViewHolder.getView(R.id.cancelSubscribe);
        TextView tvCreatorIcon = (TextView) baseViewHolder.getView(R.id.create);

        // Role 3 shows the cancel button and hides subscribe, and any other role shows subscribe
        // instead. The creator view is hidden in both branches.
        if (subscribeCalenderBean.role == 3) {
            tvSub.setVisibility(View.GONE);
            tvCancelSub.setVisibility(View.VISIBLE);
            tvCreatorIcon.setVisibility(View.GONE);
        } else {
            tvSub.setVisibility(View.VISIBLE);
            tvCancelSub.setVisibility(View.GONE);
            tvCreatorIcon.setVisibility(View.GONE);

        }
        // Listeners are set again on every bind, and each one captures this row's bean, so a
        // recycled view reports the item it now shows.
        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null)
                    listner.onSubcribe(subscribeCalenderBean);
            }
        });
        tvCancelSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null)
                    listner.onCancelSubscribe(subscribeCalenderBean);
            }
        });

    }

    /**
     * Each callback receives the bean of the row whose button was tapped.
     */
    public interface OnClickListner {
        void onSubcribe(SubscribeCalenderBean bean);

        void onCancelSubscribe(SubscribeCalenderBean bean);
    }

    public void setOnClickListner(OnClickListner listner) {
        this.listner = listner;
    }
}
