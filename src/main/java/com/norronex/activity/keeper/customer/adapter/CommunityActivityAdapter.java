/*
 * Binds each community activity into a list row: title, address with a label prefix, a cover image
 * loaded through Glide, a start-time line and a status label. The start time is shown in a
 * relative form when it falls in the current year, and as a full dated string otherwise. Any
 * exception from the time helpers is printed and leaves the time view untouched. The status label
 * checks status code 2 first, then where currentTime falls relative to startTime and endTime.
 */
package com.norronex.activity.keeper.customer.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.keeper.customer.model.ActivityResponse;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.Date;

public class CommunityActivityAdapter extends QuickAdapter<ActivityResponse.ResultBean.ItemsBean> {

    public CommunityActivityAdapter() {
        super(R.layout.community_act_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityResponse.ResultBean.ItemsBean item) {
        TextView title = helper.getView(R.id.title_tv);
        TextView address = helper.getView(R.id.address_tv);
        QMUIRadiusImageView2 img = helper.getView(R.id.content_iv);
        TextView time = helper.getView(R.id.time_tv);
        TextView status = helper.getView(R.id.status_tv);

        title.setText(item.name);
        address.setText("地址："+item.address);
        // The application context ties the Glide request to the application lifecycle rather than
        // to the host screen.
        Glide.with(title.getContext().getApplicationContext()).load(item.image).into(img);
        try {
            Date startTime = TimeUtil.long2Date(item.startTime);
            String dateS;
            if (TimeUtil.isSameYear(startTime, new Date())) {
                // For the current year, the long is first formatted to a full timestamp string,
                // because getFriendlyTime is given that string rather than the raw value.
                dateS = TimeUtil.getFriendlyTime(TimeUtil.longToFormatDate(item.startTime, "yyyy-MM-dd HH:mm:ss"));
            } else {
                dateS = TimeUtil.longToFormatDate(item.startTime, "yyyy年MM月dd日 HH:mm");
            }
            time.setText("活动开始时间："+dateS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The status view is written only when all three times are present; otherwise it is left
        // as it was.
        if (item.currentTime != null && item.startTime != null && item.endTime != null) {
            // Cancellation wins over the time checks, so a cancelled activity inside its time
            // window still shows as cancelled. A currentTime equal to startTime or endTime is
            // neither less nor greater, so it reaches the final in-progress branch.
            if (item.status == 2) {
                status.setText("已取消");
                status.setTextColor(ContextCompat.getColor(status.getContext(), R.color.secondary_text_color));
            } else if (item.currentTime < item.startTime) {
                status.setText("未开始");
                status.setTextColor(ContextCompat.getColor(status.getContext(), com.valletra.R.color.colorPrimary));
            } else if (item.currentTime > item.endTime) {
                status.setText("已结束");
                status.setTextColor(ContextCompat.getColor(status.getContext(), R.color.secondary_text_color));
            } else {
                status.setText("进行中");
                status.setTextColor(ContextCompat.getColor(status.getContext(), com.valletra.R.color.colorPrimary));
            }
        }
    }
}
