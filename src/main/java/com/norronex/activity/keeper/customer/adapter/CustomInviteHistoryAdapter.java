/*
 * Hand-written RecyclerView adapter that lists invite-code records. Each row shows project and
 * house name, invitee relation, phone, a coloured status and a creation time. The adapter holds
 * the caller's list instance, so remove and removeAllItems change that list and send the matching
 * change notifications. A click listener, if set before rows are bound, receives the clicked row's
 * current layout position.
 */
package com.norronex.activity.keeper.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.keeper.customer.model.InviteCustomerRecordResponse;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CustomInviteHistoryAdapter extends RecyclerView.Adapter<CustomInviteHistoryAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Position of the last clicked row, written in the click handler; -1 until a row is clicked.
     */
    private int checkedIndex = -1;
    /**
     * The constructor replaces this empty list with the caller's list, so both sides see the same
     * contents.
     */
    private List<InviteCustomerRecordResponse.InviteCodesBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public CustomInviteHistoryAdapter(Context context, List<InviteCustomerRecordResponse.InviteCodesBean> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Rows bound while the listener is null get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }

    /**
     * position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException before any
     * notification is sent.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // Size is read before clearing so the notification covers the rows that existed; for
        // example, 5 rows give notifyItemRangeRemoved(0, 5).
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_custom_history_invite, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final InviteCustomerRecordResponse.InviteCodesBean bean = data.get(position);
        viewHolder.itemView.setClickable(true);

        // The two names are joined with no separator; for example, "A" and "101" give "A101".
        viewHolder.houseNameTv.setText(String.format("%s%s", bean.projectName, bean.houseName));
        // Identity 1 maps to one label, and every other value maps to the second label.
        viewHolder.relationNameTv.setText(bean.inviteeIdentity == 1 ? "家属" : "租客");
        viewHolder.phoneTv.setText(bean.inviteeMobile);
        // Status 1 gets one fixed colour; every other code shares a second colour.
        if (bean.statusCode == 1) { //alive
            viewHolder.statusTv.setTextColor(Color.parseColor("#FF80B692"));
        } else {
            viewHolder.statusTv.setTextColor(Color.parseColor("#993c3c43"));
        }
        viewHolder.statusTv.setText(getStatusName(bean.statusCode));
        // created is rendered by the TimeUtil from com.norronex.util, not the one used by the list
        // adapters built on QuickAdapter.
        viewHolder.timeTv.setText(TimeUtil.getMS2DayMin(bean.created));


        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // accounts for rows removed since this row was bound.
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
        private TextView relationNameTv;
        private TextView phoneTv;
        private TextView statusTv;
        private TextView timeTv;
        /**
         * A field with the same name as RecyclerView.ViewHolder.itemView, holding the same view.
         */
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            houseNameTv = (TextView) itemView.findViewById(R.id.tv_house_name);
            relationNameTv = (TextView) itemView.findViewById(R.id.tv_relation_name);
            phoneTv = (TextView) itemView.findViewById(R.id.tv_phone);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Maps identity codes 1 to 6 and 30 to labels; any other code returns an empty string.
     */
    private String getIdentifyStr(int inviteeIdentity) {
        String identifyStr = "";
        switch (inviteeIdentity) {
            case 1:
                identifyStr = "产权人";
                break;
            case 2:
                identifyStr = "住户";
                break;
            case 3:
                identifyStr = "家属";
                break;
            case 4:
                identifyStr = "租客";
                break;
            case 5:
                identifyStr = "雇佣";
                break;
            case 6:
                identifyStr = "朋友";
                break;
            case 30:
                identifyStr = "其它";
                break;
        }
        return identifyStr;
    }

    //1: 可使用, 2: 已失效, 其它: 已使用
    private String getStatusName(int status) {
        String desc = "已使用";
        switch (status){
            case 1:
                desc = "可使用";
                break;
            case 2:
                desc = "已失效";
                break;
        }
        return desc;
    }


}
