/*
 * Draws a vertical timeline of check-in records, one row per record, showing time, location and
 * status labels. getItemViewType chooses a type from the row's place in the list. The view holder
 * uses that type once, when it is created, to show or hide the connector lines above and below the
 * marker. onBindViewHolder fills in the text and marker for each row, highlights the first row,
 * and opens the photo viewer when a record with images is tapped. When the holiday theme flag is
 * set, marker images and colours come from cached theme files, with built-in drawables as the
 * fallback.
 */
package com.norronex.activity.common.checkin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.common.ViewImageActivity;
import com.norronex.activity.happynewyear.HappyNewYearManager;
import com.norronex.cache.CacheConfig;
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class CheckInTimeLineAdapter extends RecyclerView.Adapter<CheckInTimeLineAdapter.TimeLineViewHolder> {
    private static final String TAG = "CheckInTimeLineAdapter";
    /**
     * Held by reference, not copied; changes made by the caller reach the screen only after the
     * caller notifies the adapter.
     */
    private List<ScheduleAndSignedCard.RecordBean> mDataSet;
    private Context mContext;
    /**
     * While true, which is the default, the local-cache marker is hidden on every row.
     * setUpLoad(false) lets records flagged as local cache show it.
     */
    private boolean isUpLoad = true;

    public CheckInTimeLineAdapter(Context context, List<ScheduleAndSignedCard.RecordBean> dataSet) {
        this.mContext = context;
        this.mDataSet = dataSet;
    }

    /**
     * Affects only rows bound after the call; the caller must notify the adapter to refresh rows
     * already on screen.
     */
    public void setUpLoad(boolean upLoad) {
        isUpLoad = upLoad;
    }

    /**
     * Position-based view types. getItemViewType returns exactly one of NORMAL, START, END or ATOM
     * per row, never a combination of the bit values.
     */
    public class ItemType {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;

        public static final int START = 4;
        public static final int END = 8;
        public static final int ATOM = 16;


    }

    @Override
    public int getItemViewType(int position) {
        // count is the last index. One record gives count 0 and ATOM. With three records, position
        // 0 is START, 2 is END and 1 is NORMAL. The ATOM check comes first because a lone row is
        // both first and last.
        int count = mDataSet.size() - 1;

        if (count == 0) {
            return ItemType.ATOM;
        } else if (position == 0) {
            return ItemType.START;
        } else if (position == count) {
            return ItemType.END;
        }
        return ItemType.NORMAL;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_check_in_time_line, parent, false);
        // Every type inflates the same layout. The type is passed on so the holder can set which
        // connector lines are visible.
        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        ScheduleAndSignedCard.RecordBean mData = mDataSet.get(position);
        // Sets the default marker for every row. With the theme on, it decodes the cached marker
        // file and falls back to the plain drawable if that throws.
        if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getNODE());
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                holder.iv.setImageDrawable(bd);
            } catch (Exception e) {
                holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.check_in_time_marker));
            }
        } else {
            holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.check_in_time_marker));
        }

        // Only the first row gets the highlighted marker, coloured time and location text, and the
        // location icon. Color.parseColor throws on a malformed theme colour string, which lands
        // in the catch and restores the green defaults for all four views.
        if (position == 0) {
            if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getNODE());
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    holder.iv.setImageDrawable(bd);
                    holder.mTime.setTextColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                    holder.mName.setTextColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                    Bitmap locationBitmap = BitmapFactory.decodeFile(CacheConfig.CACHE_THEME_UI + HappyNewYearManager.INSTANCE.getRECORDLOCATION());
                    holder.ivLocation.setImageBitmap(locationBitmap);
                } catch (Exception e) {
                    holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.check_in_time_marker_green));
                    holder.mTime.setTextColor(mContext.getResources().getColor(com.valletra.R.color.colorPrimary));
                    holder.mName.setTextColor(mContext.getResources().getColor(com.valletra.R.color.colorPrimary));
                    Bitmap bitmap = BitmapFactory.decodeResource(AppInstance.getInstance().getResources(), R.drawable.check_in_location_marker_green);
                    holder.ivLocation.setImageBitmap(bitmap);
                }
            } else {
                holder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.check_in_time_marker_green));
                holder.mTime.setTextColor(mContext.getResources().getColor(com.valletra.R.color.colorPrimary));
                holder.mName.setTextColor(mContext.getResources().getColor(com.valletra.R.color.colorPrimary));
                Bitmap bitmap = BitmapFactory.decodeResource(AppInstance.getInstance().getResources(), R.drawable.check_in_location_marker_green);
                holder.ivLocation.setImageBitmap(bitmap);
            }
        }
        // The time is shown as HH:mm:ss. An empty or null location shows a failure message
        // instead.
        holder.mTime.setText(TimeUtil.get(mData.getRecord_time(), "HH:mm:ss"));
        holder.mName.setText(TextUtils.isEmpty(mData.getLocation()) ? "位置获取失败" : mData.getLocation());
        // An area value of 0 marks the check-in as outside the area and shows that label.
        holder.outOfAreaTv.setVisibility(mData.getArea() == 0 ? View.VISIBLE : View.GONE);
        holder.attendanceTv.setText(mData.getAttendance());
        holder.attendanceTv.setVisibility(TextUtils.isEmpty(mData.getAttendance()) ? View.GONE : View.VISIBLE);
        // Both conditions must hold: the record is flagged as local cache and isUpLoad is false.
        holder.localCacheIv.setVisibility(mData.isLocalCache() && !isUpLoad ? View.VISIBLE : View.GONE);
        // A record with photo images overrides the out-of-area label. That label is hidden and the
        // review status text is shown instead.
        if (mData.getPhoto() != null && mData.getPhoto().getImages() != null) {
            holder.outOfAreaTv.setVisibility(View.GONE);
            holder.photoTv.setVisibility(View.VISIBLE);
            holder.photoTv.setText(mData.getReview_status());
        } else {
            holder.photoTv.setVisibility(View.GONE);
        }
        // The record is stored as the row's tag and read back inside the listener. A tap therefore
        // acts on whichever record was most recently bound to this reused view.
        holder.itemView.setTag(mData);
        holder.itemView.setOnClickListener(view -> {
            ScheduleAndSignedCard.RecordBean tagRecordBean = (ScheduleAndSignedCard.RecordBean) view.getTag();
            // Taps on rows without a photo or without images do nothing. Otherwise the viewer
            // opens at the first image with deletion hidden.
            if (tagRecordBean.getPhoto() == null || tagRecordBean.getPhoto().getImages() == null) {
                return;
            }
            Intent intent = new Intent(this.mContext, ViewImageActivity.class);
            intent.putExtra("current_item", 0);
            intent.putExtra("show_delete", false);
            intent.putExtra("photos", tagRecordBean.getPhoto().getImages());
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // One row per record; an empty list gives zero rows, so getItemViewType is never called on
        // it.
        return mDataSet.size();
    }

    /**
     * Holds a row's views. Its constructor also fixes the connector lines for its view type. This
     * holds because RecyclerView reuses a holder only for rows of the same type.
     */
    public class TimeLineViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView mTime;
        private TextView outOfAreaTv;
        private TextView attendanceTv;
        private TextView photoTv;
        private TextView localCacheIv;

        private ImageView ivLocation;

        private TextView tvTopLine;
        private TextView tvBottomLine;
        private ImageView iv;
        private LinearLayout item_time_line_mark;

        public TimeLineViewHolder(View itemView, int viewType) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.locationTv);
            mTime = (TextView) itemView.findViewById(R.id.timeTv);
            outOfAreaTv = (TextView) itemView.findViewById(R.id.outOfAreaTv);
            attendanceTv = (TextView) itemView.findViewById(R.id.attendanceTv);
            photoTv = (TextView) itemView.findViewById(R.id.photoTv);
            localCacheIv = (TextView) itemView.findViewById(R.id.localCacheIv);
            ivLocation = itemView.findViewById(R.id.ivLocation);
            tvTopLine = itemView.findViewById(R.id.tvTopLine);
            tvBottomLine = itemView.findViewById(R.id.tvBottomLine);
            iv = itemView.findViewById(com.aldemex.baseui.R.id.iv);
            item_time_line_mark = itemView.findViewById(R.id.item_time_line_mark);
            LogUtil.e("wft ", viewType + "");
            // ATOM hides both connector lines, START hides the top one, END hides the bottom one
            // and NORMAL shows both. The line colours come from the theme font colour or grey
            // #aaaaaa. They are set only here, once per holder, since onBindViewHolder never
            // touches the lines, so a theme change reaches only holders created afterwards.
            if (viewType == ItemType.ATOM) {
                item_time_line_mark.setVisibility(View.VISIBLE);
                tvTopLine.setVisibility(View.INVISIBLE);
                tvBottomLine.setVisibility(View.INVISIBLE);
                if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                    tvTopLine.setBackgroundColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                    tvBottomLine.setBackgroundColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                } else {
                    tvTopLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
                    tvBottomLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
                }
            } else if (viewType == ItemType.START) {
                item_time_line_mark.setVisibility(View.VISIBLE);
                tvTopLine.setVisibility(View.INVISIBLE);
                tvBottomLine.setVisibility(View.VISIBLE);
                if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                    tvTopLine.setBackgroundColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                    tvBottomLine.setBackgroundColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                } else {
                    tvTopLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
                    tvBottomLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
                }
            } else if (viewType == ItemType.END) {
                item_time_line_mark.setVisibility(View.VISIBLE);
                tvTopLine.setVisibility(View.VISIBLE);
                tvBottomLine.setVisibility(View.INVISIBLE);
                if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                    tvTopLine.setBackgroundColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                    tvBottomLine.setBackgroundColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                } else {
                    tvTopLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
                    tvBottomLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
                }
            } else {
                item_time_line_mark.setVisibility(View.VISIBLE);
                tvTopLine.setVisibility(View.VISIBLE);
                tvBottomLine.setVisibility(View.VISIBLE);
                if (HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getHaveThemeUi()) {
                    tvTopLine.setBackgroundColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                    tvBottomLine.setBackgroundColor(Color.parseColor(HappyNewYearManager.INSTANCE.getHappyNewYearKeyValue().getFont()));
                } else {
                    tvTopLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
                    tvBottomLine.setBackgroundColor(Color.parseColor("#aaaaaa"));
                }
            }
        }
    }

}
