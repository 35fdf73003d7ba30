/*
 * Lists staff records from BizTasksStaffsResponse.ResultBean as adapter_item_staff_to_assign rows
 * with a radio button for picking one person. The same object supplies the paint and margins for a
 * horizontal flexible divider decoration. When setHasSelf(true) has been called, the first divider
 * is drawn differently from the rest. Tapping a row moves checkedIndex to it, keeps the previous
 * choice in checkedIndexOld, and rebinds both rows so their bind turns the radio on or off.
 */
package com.norronex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.http.response.BizTasksStaffsResponse;
import com.norronex.util.DensityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BizTaskStaffsAdapter extends RecyclerView.Adapter<BizTaskStaffsAdapter.ViewHolder> implements FlexibleDividerDecoration.PaintProvider, HorizontalDividerItemDecoration.MarginProvider {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The previous selection, whose row is unchecked when rebound. It is -1 until the second tap.
     */
    private int checkedIndexOld = -1;
    private int checkedIndex = -1;
    private OnItemClickListener mOnItemClickListener;
    private List<BizTasksStaffsResponse.ResultBean> data = new ArrayList<>();
    /**
     * When true, the divider under row 0 becomes a 30 px band starting 1 px from the left.
     */
    private boolean hasSelf = false;

    public BizTaskStaffsAdapter(Context context, List<BizTasksStaffsResponse.ResultBean> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = list;
    }

    public void setHasSelf(boolean hasSelf) {
        this.hasSelf = hasSelf;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        Paint paint = new Paint();
        if (position == 0 && hasSelf) {
            paint.setColor((mContext.getResources().getColor(R.color.bg_common)));
            paint.setStrokeWidth(30);
        } else {
            paint.setColor(mContext.getResources().getColor(R.color.bg_common));
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
        }
        return paint;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        if (position == 0 && hasSelf) {
            return 1;
        } else {
            // Other dividers start 16 dp in, converted to pixels for the screen density by
            // DensityUtil.dip2px.
            return DensityUtil.dip2px(mContext, 16);
        }
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        // Every divider gets a 1 px right margin.
        return 1;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.adapter_item_staff_to_assign, parent, false);
        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        BizTasksStaffsResponse.ResultBean data = this.data.get(position);
        viewHolder.itemView.setClickable(true);
        ImageLoader.getInstance().displayImage(data.getAvatar_url(), viewHolder.headIv);
        ImageLoader.getInstance().displayImage(data.getAvatar_url(),
                viewHolder.headIv,
                MyDisplayImageOptions.getInstance().getAvatarOptions());
        viewHolder.nameTv.setText(data.getName());
        viewHolder.tv_task.setText(data.getCurrent_task() + " ");
        viewHolder.tv_hour.setText(data.getCurrent_workhour() + " ");
        viewHolder.tv_job.setText(data.getRoles());
        // The two checks run in order, so when both indexes name the same row the second one wins.
        // Tapping row 2 twice leaves both indexes at 2, and row 2 is bound unchecked.
        if (position == checkedIndex) {
            viewHolder.rb_check.setChecked(true);
        }
        if (position == checkedIndexOld) {
            viewHolder.rb_check.setChecked(false);
        }
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                // The old index must be saved before checkedIndex is overwritten. Both rows are
                // then rebound, so the new choice shows checked and the previous one unchecked.
                checkedIndexOld = (checkedIndex);
                checkedIndex = (viewHolder.getLayoutPosition());
                mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                notifyItemChanged(checkedIndex);
                notifyItemChanged(checkedIndexOld);
            });
            // A long press only reports the row and returns true, so no click follows.
            viewHolder.itemView.setOnLongClickListener(v -> {
                mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                return true;
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, including rb_check, the radio button that shows the selection.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIv;
        private TextView nameTv;
        private TextView tv_task;
        private TextView tv_hour;
        private TextView tv_job;
        private RadioButton rb_check;

        private View itemView;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.headIv = itemView.findViewById(R.id.iv_head_img);
            this.nameTv = itemView.findViewById(R.id.tv_name);
            this.tv_task = itemView.findViewById(R.id.tv_task);
            this.tv_hour = itemView.findViewById(R.id.tv_hour);
            this.tv_job = itemView.findViewById(R.id.tv_job);
            this.rb_check = itemView.findViewById(R.id.radioButton);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
