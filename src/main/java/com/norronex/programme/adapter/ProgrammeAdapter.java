/*
 * Binds the day list for the schedule screen: one header row for the selected date, then that
 * day's entries. Headers show the month and day, the weekday and a 昨天 or 今天 label. Entry rows show
 * a colour tag, the subject and the start time, appear dimmed once the entry has ended, and open
 * the entry's check page when tapped. Dates arrive as strings and are parsed through DateUtils,
 * and parse failures are caught separately for each row.
 */
package com.norronex.programme.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.programme.entitiy.ScheduleQueryBean;
import com.norronex.programme.utils.DateUtils;
import com.oushangfeng.pinnedsectionitemdecoration.utils.FullSpanUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgrammeAdapter extends BaseMultiItemQuickAdapter<ScheduleQueryBean, BaseViewHolder> {

    public ProgrammeAdapter(List<ScheduleQueryBean> data) {
        super(data);
        addItemType(ScheduleQueryBean.TYPE_HEADER, R.layout.item_programe_home_header);
        addItemType(ScheduleQueryBean.TYPE_DATA, R.layout.item_programe_home_data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // FullSpanUtil makes rows of view type 1 span the full width in grid or staggered layouts.
        // The window-attach hook below covers the staggered case.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleQueryBean scheduleQueryBean) {
        switch (helper.getItemViewType()) {
            case ScheduleQueryBean.TYPE_HEADER:
                String time = scheduleQueryBean.getPinnedHeaderName();
                // Any exception while parsing stops the rest of the header binding, so the
                // remaining views keep whatever a recycled row last showed.
                try {
                    int month = DateUtils.getDateMonth(time);
                    int day = DateUtils.getDateDay(time);
                    TextView tvDate = ((TextView) helper.getView(R.id.tvDate));
                    tvDate.setText(month + "月" + day + "日");
                    String week = DateUtils.getWeekOfDate(DateUtils.stampToDate(DateUtils.dateToStamp(time)));
                    ((TextView) helper.getView(R.id.tvWeek)).setText(week);
                    TextView tvTimes = ((TextView) helper.getView(R.id.tvTimes));
                    // The label is visible only when isBeforeDay holds or the date falls on the
                    // current day. isBeforeDay is checked first below, so 昨天 wins if both hold.
                    if (DateUtils.isBeforeDay(time) || DateUtils.isOneDay(time, DateUtils.getCurrentDate())) {
                        tvTimes.setVisibility(View.VISIBLE);
                    } else {
                        tvTimes.setVisibility(View.GONE);
                    }
                    if (DateUtils.isBeforeDay(time)) {
                        tvTimes.setText("昨天");
                    } else if (DateUtils.isOneDay(time, DateUtils.getCurrentDate())) {
                        tvTimes.setText("今天");
                    } else {
                        tvTimes.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ScheduleQueryBean.TYPE_DATA:
                try {
                    // An entry counts as ended when isOutDate is true for the timestamp of its end
                    // time. The tag, subject and time then drop to 0.3 alpha, and they are set
                    // back to full alpha otherwise because rows are recycled.
                    boolean outDate = DateUtils.isOutDate(DateUtils.dateToStamp(scheduleQueryBean.endTime));
                    ((TextView) helper.getView(R.id.tvBg)).setAlpha(outDate ? 0.3f : 1f);
                    ((TextView) helper.getView(R.id.tvReason)).setAlpha(outDate ? 0.3f : 1f);
                    ((TextView) helper.getView(R.id.tvTime)).setAlpha(outDate ? 0.3f : 1f);
                    // The colour step has its own catch, so a bad colour cannot skip the subject
                    // and time set below. There an allDay of 1 shows 全天, and any other value shows
                    // the start time of day.
                    try {
                        GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.tvBg).getBackground().mutate();
                        // An empty colour, or one that fails to parse, falls back to #31CD7C. mutate
                        // keeps the colour to this row's own copy of the shape.
                        drawable.setColor(Color.parseColor(TextUtils.isEmpty(scheduleQueryBean.colour) ? "#31CD7C" : scheduleQueryBean.colour));
                    } catch (Exception e) {
                        // The fallback repeats the background lookup and applies the default green
                        // directly.
                        GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.tvBg).getBackground().mutate();
                        drawable.setColor(Color.parseColor("#31CD7C"));
                    }

                    ((TextView) helper.getView(R.id.tvReason)).setText(scheduleQueryBean.subject);
                    ((TextView) helper.getView(R.id.tvTime)).setText(scheduleQueryBean.allDay == 1 ? "全天" : DateUtils.getDateDayTime(scheduleQueryBean.startTime));
                    ((RelativeLayout) helper.getView(R.id.rvschedule)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logs a schedule_click analytics event with first_module 查看日程, then
                            // routes to /user/calendar/check with this bean passed as the
                            // scheduleQueryBean parcelable.
                            Map<String, String> mapScheduleDetail = new HashMap<>();
                            mapScheduleDetail.put("first_module", "查看日程");
                            MobclickAgent.onEvent(helper.getView(R.id.rvschedule).getContext(), "schedule_click", mapScheduleDetail);
                            Router.getInstance().build("/user/calendar/check")
                                    .withParcelable("scheduleQueryBean",scheduleQueryBean).start();
                        }
                    });
                } catch (ParseException e) {
                    // A ParseException in this try ends the row's binding early, so its text and
                    // click listener stay as the recycled view last had them.
                    e.printStackTrace();
                }
                break;
        }
    }
}
