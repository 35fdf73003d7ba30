/*
 * Shows a mixed list of decoration reports and decoration records, each group led by a header row;
 * the row type comes from BaseDecorationResponse.getItemType. Report and record rows share one
 * layout and differ in what is visible: reports show a status icon and fixed status text, while
 * records show a time range and a status worked out from the current time. Header rows use a
 * second layout and only set their title text.
 */
package com.norronex.activity.common.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.decoration.model.BaseDecorationResponse;
import com.norronex.activity.common.decoration.model.DecorationRecordResponse;
import com.norronex.activity.common.decoration.model.DecorationReportResponse;
import com.aldemex.libvanke.util.TimeUtil;
import com.aldemex.wyguide.R;

public class DecorationStatusListAdapter extends BaseMultiItemQuickAdapter<BaseDecorationResponse, BaseViewHolder> {

    /**
     * Passing null starts the adapter with no data; the type-to-layout map must be filled before
     * any row binds, since each row's layout is looked up from it.
     */
    public DecorationStatusListAdapter() {
        super(null);
        initItemLayout();
    }

    private void initItemLayout() {
        // Four types map to only two layouts, so a recycled list row may last have shown the other
        // kind; each create method therefore sets the visibility of the icon, tips and time views
        // on every bind.
        addItemType(BaseDecorationResponse.REPORT, R.layout.item_status_list);//装修报备
        addItemType(BaseDecorationResponse.RECORD, R.layout.item_status_list);//装修记录
        addItemType(BaseDecorationResponse.HEAD_REPORT, R.layout.item_status_head);//装修报备头
        addItemType(BaseDecorationResponse.HEAD_RECORD, R.layout.item_status_head);//装修记录头
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseDecorationResponse item) {
        // The casts depend on type REPORT always being DecorationReportResponse and RECORD
        // DecorationRecordResponse; any other class there throws ClassCastException. Unlisted
        // types leave the row as inflated.
        int itemType = item.getItemType();
        switch (itemType) {
            case BaseDecorationResponse.REPORT://装修报备
                createReportItem(helper, (DecorationReportResponse) item);
                break;
            case BaseDecorationResponse.RECORD://装修记录
                createRecordItem(helper, (DecorationRecordResponse) item);
                break;
            case BaseDecorationResponse.HEAD_REPORT:
                TextView headTv1 = helper.getView(R.id.head_tv);
                headTv1.setText(headTv1.getContext().getResources().getString(R.string.head_report));
                break;
            case BaseDecorationResponse.HEAD_RECORD:
                TextView headTv2 = helper.getView(R.id.head_tv);
                headTv2.setText(headTv2.getContext().getResources().getString(R.string.head_normal));
                break;
            default:
                break;
        }
    }

    private void createRecordItem(BaseViewHolder helper, DecorationRecordResponse item) {
        TextView statusTv = helper.getView(R.id.status_tv);
        TextView houseTv = helper.getView(R.id.houseId);
        houseTv.setText(item.houseName);
        TextView timeTv = helper.getView(R.id.time_tv);
        TextView timeTips = helper.getView(R.id.time_tips);
        ImageView statusIv = helper.getView(R.id.status_iv);
        timeTv.setVisibility(View.VISIBLE);
        statusIv.setVisibility(View.GONE);
        timeTips.setVisibility(View.VISIBLE);
        timeTv.setText(item.startTime);
        timeTv.setText(item.endTime);

        // The current time is compared with both bounds, which are parsed from the pattern
        // yyyy-MM-dd HH:mm:ss.
        long currentTime = TimeUtil.getCurrentTime();
        long endTime = TimeUtil.get(item.endTime, "yyyy-MM-dd HH:mm:ss").getTime();
        long startTime = TimeUtil.get(item.startTime, "yyyy-MM-dd HH:mm:ss").getTime();
        // For display, each bound has its dashes turned into dots and a trailing " 00:00:00"
        // removed; any other time of day, such as " 08:30:00", stays.
        timeTv.setText(String.format("%1s - %2s", item.startTime.replace("-", ".").replace(" 00:00:00", ""),
                item.endTime.replace("-", ".").replace(" 00:00:00", "")));
        // Both bounds are inclusive, so a current time exactly equal to the start or the end
        // counts as in progress.
        if (currentTime <= endTime && currentTime >= startTime) {
            statusTv.setText("装修中");
        } else {
            // Only times outside the range reach this branch: before the start means not started;
            // anything else, which is after the end, means finished.
            if (currentTime < startTime) {
                statusTv.setText("装修未开始");
            } else {
                statusTv.setText("装修已结束");
            }
        }

    }

    private void createReportItem(BaseViewHolder helper, DecorationReportResponse item) {
        TextView statusTv = helper.getView(R.id.status_tv);
        Context context = statusTv.getContext();
        TextView houseTv = helper.getView(R.id.houseId);
        houseTv.setText(item.houseName);
        TextView timeTv = helper.getView(R.id.time_tv);
        TextView timeTips = helper.getView(R.id.time_tips);
        ImageView statusIv = helper.getView(R.id.status_iv);
        statusIv.setVisibility(View.VISIBLE);
        timeTips.setVisibility(View.GONE);
        timeTv.setVisibility(View.GONE);
        // Report rows always show the same status text and secondary color from resources; no time
        // is parsed for them.
        statusTv.setText(context.getResources().getString(R.string.decorating_report));
        statusTv.setTextColor(context.getResources().getColor(com.aldemex.baseui.R.color.secondary_500));

    }
}
