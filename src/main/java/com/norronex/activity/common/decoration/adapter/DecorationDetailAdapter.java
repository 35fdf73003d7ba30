/*
 * Fills the rows of a vertical timeline from TimelineBean entries, each showing the staff name,
 * content and creation time beside a marker. The marker depends on the item's position in the
 * adapter's data. The first item gets a green dot and no line above it, later items get a grey dot
 * with a line above, and the last item has no line below, so consecutive rows join into one
 * unbroken line.
 */
package com.norronex.activity.common.decoration.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.decoration.model.DecorationDetailResponse;
import com.norronex.commonview.TimeLineMarker;
import com.aldemex.wyguide.R;

public class DecorationDetailAdapter extends BaseQuickAdapter<DecorationDetailResponse.TimelineBean, BaseViewHolder> {


    public DecorationDetailAdapter() {
        super(R.layout.act_decoration_status_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorationDetailResponse.TimelineBean item) {
        Context context = helper.itemView.getContext();
        TimeLineMarker timeLineMarker = helper.getView(R.id.time_line);
        TextView titleTv = helper.getView(R.id.title_tv);
        TextView contentTv = helper.getView(R.id.content_tv);
        TextView timeTv = helper.getView(R.id.time_tv);
        // Position is found with indexOf, which scans the list on every bind and returns the first
        // equal element, so duplicate entries all get the styling of the first copy.
        if (getData().indexOf(item) == 0) {
            timeLineMarker.setBeginLine(null);
            timeLineMarker.setMarkerDrawable(timeLineMarker.getContext().getResources().getDrawable(R.drawable.dot_green));
            // With one entry, index 0 is both first and last, so that row has no line above or
            // below.
            if (getData().size() == 1) {
                timeLineMarker.setEndLine(null);
            } else {
                timeLineMarker.setEndLine(new ColorDrawable(timeLineMarker.getContext().getResources().getColor(R.color.V4_F4)));
            }

        } else {
            timeLineMarker.setMarkerDrawable(timeLineMarker.getContext().getResources().getDrawable(R.drawable.dot_grey));
            timeLineMarker.setBeginLine(new ColorDrawable(timeLineMarker.getContext().getResources().getColor(R.color.V4_F4)));
            if (getData().indexOf(item) == getData().size() - 1) {
                timeLineMarker.setEndLine(null);
            } else {
                timeLineMarker.setEndLine(new ColorDrawable(timeLineMarker.getContext().getResources().getColor(R.color.V4_F4)));
            }
        }
        // The staff name is put into a string resource format; content and time are shown as
        // given.
        titleTv.setText(context.getString(R.string.decoration_status_log_format, item.getStaffName()));
        contentTv.setText(item.getContent());
        timeTv.setText(item.getCreated());
    }
}
