/*
 * Binds a two-type list for the detail of one calendar. Header rows show a precomputed name. Data
 * rows show the entry's subject, a coloured tag and a line with the date and time. The tag on
 * every data row takes the single colour set on the adapter through setColor.
 */
package com.norronex.programme.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.programme.entitiy.ScheduleByCalenderIdBean;
import com.norronex.programme.utils.DateUtils;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.aldemex.wyguide.R;

import java.text.ParseException;
import java.util.List;

public class CalenderDetaiAdapter extends BaseMultiItemQuickAdapter<ScheduleByCalenderIdBean, BaseViewHolder> {
    /**
     * Holds the tag colour as a colour string, and an empty or unset value uses #31CD7C. It is
     * read each time a row is bound, so set it before binding or refresh the list afterwards.
     */
    private String color;

    public CalenderDetaiAdapter(List<ScheduleByCalenderIdBean> data) {
        super(data);
        addItemType(ScheduleByCalenderIdBean.TYPE_HEADER, R.layout.item_calender_detail_header);
        addItemType(ScheduleByCalenderIdBean.TYPE_DATA, R.layout.item_calender_detail);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // FullSpanUtil is given view type 1 and makes rows of that type span the full width in
        // grid or staggered layouts. The window-attach hook below covers the staggered case.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleByCalenderIdBean scheduleQueryBean) {
        switch (helper.getItemViewType()) {
            case ScheduleByCalenderIdBean.TYPE_HEADER:
                TextView tvDate = ((TextView) helper.getView(R.id.tvDate));
                tvDate.setText(scheduleQueryBean.pinnedHeaderName);
                break;
            case ScheduleByCalenderIdBean.TYPE_DATA:
                TextView tvReason = ((TextView) helper.getView(R.id.tvName));
                tvReason.setText(scheduleQueryBean.subject);
                TextView tvTime = ((TextView) helper.getView(R.id.tvTime));
                TextView tvBg = ((TextView) helper.getView(R.id.tvBg));
                changeColor(tvBg);
                try {
                    // Builds month and day from scheduleDate, then the weekday after converting to
                    // a timestamp and back, then the start and end times of day joined by a dash,
                    // e.g. "3月12日  <weekday>  <start>-<end>".
                    tvTime.setText(DateUtils.getDateMonth(scheduleQueryBean.scheduleDate) + "月" + DateUtils.getDateDay(scheduleQueryBean.scheduleDate) + "日"
                            + "  " + DateUtils.getWeekOfDate(DateUtils.stampToDate(DateUtils.dateToStamp(scheduleQueryBean.scheduleDate)))
                            + "  " + (DateUtils.getDateDayTime(scheduleQueryBean.startTime) + "-" + DateUtils.getDateDayTime(scheduleQueryBean.endTime)));
                } catch (ParseException e) {
                    // A date that fails to parse blanks the time text, so a recycled row does not
                    // keep a value from an earlier entry.
                    tvTime.setText("");
                    e.printStackTrace();
                }
                break;
        }
    }


    private void changeColor(TextView tvBg) {
        try {
            GradientDrawable drawable = (GradientDrawable) tvBg.getBackground();
            // A background that is not a GradientDrawable, or a colour string that does not parse,
            // is silently ignored, and the tag keeps its previous fill.
            drawable.setColor(Color.parseColor(TextUtils.isEmpty(color) ? "#31CD7C" : color));
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setColor(String color) {
        this.color = color;
    }
}
