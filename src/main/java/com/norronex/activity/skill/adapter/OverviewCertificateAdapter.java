/*
 * RecyclerView adapter that shows one row per OverviewResult, with the project name, the need and
 * verified counts, and two bars whose widths are those counts as fractions of maxCount.
 * onCreateViewHolder inflates the row and the ViewHolder binds its views through ButterKnife;
 * onBindViewHolder then fills text, sizes the bars and wires clicks. Click and long-click
 * callbacks are attached only if a listener was set before the row is bound.
 */
package com.norronex.activity.skill.adapter;

import android.content.Context;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.retrofit.result.skill.OverviewResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class OverviewCertificateAdapter extends RecyclerView.Adapter<OverviewCertificateAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Layout position of the last clicked row; stays -1 until a click happens.
     */
    private int checkedIndex = -1;
    private List<OverviewResult> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Shared denominator for both bar widths, e.g. maxCount 10 and a need count of 4 give a bar of
     * 0.4 of the bar area.
     */
    private int maxCount;

    public OverviewCertificateAdapter(Context context, List<OverviewResult> data,int maxCount) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The caller's list is stored, not copied, so remove and removeAllItems also change that
        // list.
        this.data = data;
        this.maxCount = maxCount;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * position must be a valid index into data; notifying only this row lets RecyclerView animate
     * just its removal.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);

    }

    public void removeAllItems() {
        // The size is read before clear, because afterwards it is 0 and the range notification
        // would cover nothing.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }


    @Override
    public OverviewCertificateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_certificate_overview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        OverviewResult bean = data.get(position);
        viewHolder.itemView.setClickable(true);
        viewHolder.projectTv.setText(bean.getProjectName());
        // Appending "" makes the count a String; an int passed to setText would be taken as a
        // string resource id.
        viewHolder.needCountTv.setText(bean.getNeedCount()+"");
        viewHolder.verifiedCountTv.setText(bean.getVerifiedCount()+"");

        // Bar widths are scaled relative to maxCount
        PercentFrameLayout.LayoutParams params1 = (PercentFrameLayout.LayoutParams) viewHolder.needView.getLayoutParams();
        // The cast only holds while needView sits directly inside a PercentFrameLayout, whose
        // params carry the percent info.
        PercentLayoutHelper.PercentLayoutInfo info = params1.getPercentLayoutInfo();
        // The float cast keeps the division fractional; with integer counts, 3/12 would otherwise
        // truncate to 0 instead of giving 0.25.
        info.widthPercent = (float) bean.getNeedCount()/maxCount;
        // Changing widthPercent alone does not re-measure the view, so a layout pass is requested.
        viewHolder.needView.requestLayout();

        PercentFrameLayout.LayoutParams params2 = (PercentFrameLayout.LayoutParams) viewHolder.verifiedView.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info2 = params2.getPercentLayoutInfo();
        info2.widthPercent = (float) bean.getVerifiedCount()/maxCount;
        viewHolder.verifiedView.requestLayout();

        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row shifted by earlier removals
                    // reports its current place rather than the one it was bound at.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Static nested class, so a holder keeps no reference to the adapter; ButterKnife.bind fills
     * the annotated fields.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.projectTv)
        TextView projectTv;
        @BindView(R.id.needView)
        View needView;
        @BindView(R.id.verifiedView)
        View verifiedView;
        @BindView(R.id.verifiedCountTv)
        TextView verifiedCountTv;
        @BindView(R.id.needCountTv)
        TextView needCountTv;
        @BindView(R.id.barLayout)
        PercentFrameLayout barLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
