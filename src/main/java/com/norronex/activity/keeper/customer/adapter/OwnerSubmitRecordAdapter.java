/*
 * Hand-written RecyclerView adapter that lists records submitted by owners. Each row shows an
 * avatar loaded through Universal Image Loader with the shared avatar options, house name, real
 * name, phone, a review status with a colour, and a creation time. The adapter holds the caller's
 * list instance, so remove and removeAllItems change that list and notify the matching range. If a
 * click listener is set before binding, a row click passes its current layout position to that
 * listener.
 */
package com.norronex.activity.keeper.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.keeper.customer.model.OwnerSubmitRecordListResponse;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class OwnerSubmitRecordAdapter extends RecyclerView.Adapter<OwnerSubmitRecordAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Position of the last clicked row, written in the click handler; -1 until a row is clicked.
     */
    private int checkedIndex = -1;
    /**
     * The constructor replaces this list with the caller's, so removals here also change the
     * caller's list.
     */
    private List<OwnerSubmitRecordListResponse> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public OwnerSubmitRecordAdapter(Context context, List<OwnerSubmitRecordListResponse> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Rows bound before a listener is set get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }

    /**
     * position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException before
     * notifying.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // Size is captured before clear so the range matches the removed rows; for example, 3 rows
        // give notifyItemRangeRemoved(0, 3).
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public OwnerSubmitRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OwnerSubmitRecordAdapter.ViewHolder(
                mLayoutInflater.inflate(R.layout.adapter_item_custom_history_owner_submit, parent, false));
    }


    @Override
    public void onBindViewHolder(final OwnerSubmitRecordAdapter.ViewHolder viewHolder, final int position) {
        final OwnerSubmitRecordListResponse bean = data.get(position);
        viewHolder.itemView.setClickable(true);
        // Universal Image Loader's singleton must have been configured with init before
        // displayImage is called. The avatar options come from the shared MyDisplayImageOptions
        // instance.
        ImageLoader.getInstance().displayImage(bean.avatarUrl, viewHolder.headIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
        viewHolder.houseNameTv.setText(bean.houseName);
        viewHolder.nameTv.setText(bean.realName);
        viewHolder.phoneTv.setText(bean.mobile);
        // Codes 1 to 4 each set both text and colour, and codes 1 and 4 use the same colour
        // resource. Any other code leaves the status view's text and colour unchanged.
        switch (bean.status) {
            case 1:
                viewHolder.statusTv.setText("等待审核");
                viewHolder.statusTv.setTextColor(mContext.getResources().getColor(R.color.V4_F2));
                break;
            case 2:
                viewHolder.statusTv.setText("审核通过");
                viewHolder.statusTv.setTextColor(mContext.getResources().getColor(R.color.common_green));
                break;
            case 3:
                viewHolder.statusTv.setText("审核不通过");
                viewHolder.statusTv.setTextColor(mContext.getResources().getColor(R.color.red_1));
                break;
            case 4:
                viewHolder.statusTv.setText("等待提交");
                viewHolder.statusTv.setTextColor(mContext.getResources().getColor(R.color.V4_F2));
                break;
        }
        // created is a millisecond value formatted by the com.norronex.util TimeUtil helper.
        viewHolder.timeTv.setText(TimeUtil.getMS2DayMin(bean.created));
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read when the click happens, so it reflects removals
                    // made after binding.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private TextView houseNameTv;
        private ImageView headIv;
        private TextView nameTv;
        private TextView phoneTv;
        private TextView statusTv;
        private TextView timeTv;
        /**
         * Shadows the superclass itemView field with the same view reference.
         */
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            houseNameTv = (TextView) itemView.findViewById(R.id.tv_house_name);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            phoneTv = (TextView) itemView.findViewById(R.id.tv_phone);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


}
