/*
 * Shows a list of check-in records as a vertical timeline in a RecyclerView. getItemViewType sorts
 * each position into single, first, last or middle. The view holder uses that type once, at
 * creation, to remove the connector line above and/or below the marker. onBindViewHolder then
 * fills in the time, the location, the status labels and the photo-review text. Tapping a row
 * whose record has images opens an image viewer. setUpLoad only changes a flag read during
 * binding, so rows already on screen keep their old cache icon until they are bound again.
 */
package com.norronex.checkin;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class CheckInTimeLineAdapter extends RecyclerView.Adapter<CheckInTimeLineAdapter.TimeLineViewHolder> {
    
    /**
     * Held by reference rather than copied, so changes the caller makes to this list appear only
     * after the adapter is notified.
     */
    private List<ScheduleAndSignedCard.RecordBean> mDataSet;
    private Context  mContext;
    /**
     * While true, the local-cache indicator is hidden on every row. It starts as true.
     */
    private boolean isUpLoad = true;

    public CheckInTimeLineAdapter(Context context, List<ScheduleAndSignedCard.RecordBean> feedList) {
        mContext = context;
        mDataSet = feedList;
    }

    public void setUpLoad(boolean upLoad) {
        isUpLoad = upLoad;
    }

    @Override
    public int getItemViewType(int position) {
        // size is the index of the last item. With one record it is 0, which gives ATOM. With
        // three records, positions 0, 1 and 2 give START, NORMAL and END.
        int size = mDataSet.size() - 1;
        switch (size) {
        case 0:
            return ItemType.ATOM;
        default:
            if (position == 0) {
                return ItemType.START;
            } else if (position == size)
                return ItemType.END;
            return ItemType.NORMAL;
        }
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed to the holder because the marker lines are trimmed only in its
        // constructor. RecyclerView reuses holders only for the same view type, so the trim stays
        // valid.
        return new TimeLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_in_time_line, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        final ScheduleAndSignedCard.RecordBean recordBean = mDataSet.get(position);

        // Only the first row gets the green marker, the primary-colour text and the green location
        // icon.
        if (position == 0) {
            holder.mMarker.setMarkerDrawable(mContext.getResources().getDrawable(R.drawable.check_in_time_marker_green));
            holder.mTime.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.mName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            holder.mName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_in_location_marker_green, 0, 0, 0);
        }

        holder.mTime.setText(TimeUtil.get(recordBean.getRecord_time(),"HH:mm:ss"));
        // An empty or null location shows a fixed "location fetch failed" message in its place.
        holder.mName.setText(TextUtils.isEmpty(recordBean.getLocation()) ? "位置获取失败" : recordBean.getLocation());
        // An area value of 0 marks the record as outside the check-in area.
        holder.outOfAreaTv.setVisibility(recordBean.getArea() == 0 ? View.VISIBLE : View.GONE);
        holder.attendanceTv.setText(recordBean.getAttendance()); // 考勤组
        holder.attendanceTv.setVisibility(TextUtils.isEmpty(recordBean.getAttendance()) ? View.GONE : View.VISIBLE);
        holder.localCacheIv.setVisibility(recordBean.isLocalCache() && !isUpLoad ?View.VISIBLE : View.GONE);
        // This block must run after the out-of-area line, because a record with images hides that
        // label even when its area is 0.
        if(recordBean.getPhoto() != null && recordBean.getPhoto().getImages() != null) {
            holder.outOfAreaTv.setVisibility(View.GONE);
            holder.photoTv.setVisibility(View.VISIBLE);
            holder.photoTv.setText(recordBean.getReview_status());
        } else {
            holder.photoTv.setVisibility(View.GONE);
        }

        // The record is stored as the view's tag, and the click listener reads it back from the
        // clicked view.
        holder.itemView.setTag(recordBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleAndSignedCard.RecordBean r = (ScheduleAndSignedCard.RecordBean) v.getTag();
                if(r.getPhoto() != null && r.getPhoto().getImages() != null) {
                    Intent intent = new Intent(mContext, ViewImageActivity.class);
                    // The viewer opens at the first image, with deletion turned off.
                    intent.putExtra("current_item", 0);
                    intent.putExtra("show_delete", false);

                    intent.putExtra("photos", r.getPhoto().getImages());
                    mContext.startActivity(intent);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (mDataSet.size());
    }


    /**
     * Looks up the row's child views once. It removes marker lines according to the view type it
     * was created for.
     */
    public class TimeLineViewHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private TextView mTime;
        private TextView photoTv;
        private TextView localCacheIv;
        private TextView attendanceTv;
        private TextView outOfAreaTv;
        private CheckInTimeLineMarker mMarker;

        public TimeLineViewHolder(View itemView, int viewType) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.locationTv);
            mTime = (TextView) itemView.findViewById(R.id.timeTv);

            outOfAreaTv = (TextView) itemView.findViewById(R.id.outOfAreaTv);

            attendanceTv = (TextView) itemView.findViewById(R.id.attendanceTv);
            photoTv = (TextView) itemView.findViewById(R.id.photoTv);
            localCacheIv = (TextView) itemView.findViewById(R.id.localCacheIv);

            mMarker = (CheckInTimeLineMarker) itemView.findViewById(R.id.item_time_line_mark);
            // ATOM removes both lines and START removes only the begin line. END removes only the
            // end line, and NORMAL keeps both.
            if (viewType == ItemType.ATOM) {
                mMarker.setBeginLine(null);
                mMarker.setEndLine(null);
            } else if (viewType == ItemType.START) {
                mMarker.setBeginLine(null);
            } else if (viewType == ItemType.END)
                mMarker.setEndLine(null);
        }
    }
    /**
     * Bit-flag style type codes. getItemViewType only ever returns START, END, NORMAL or ATOM.
     */
    public class ItemType {
        public static final int HEADER = 0X01;
        public static final int FOOTER = 0X02;
        public static final int START = 0X04;
        public static final int END = 0X08;
        public static final int NORMAL = 0X00;
        public static final int ATOM = 0X10;

    }
}
