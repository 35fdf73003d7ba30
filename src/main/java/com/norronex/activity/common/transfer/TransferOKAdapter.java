/*
 * Shows a checklist of items, each with a checkbox and a comment, and tracks which items are
 * ticked. The ticked state lives in an identity set keyed by the item object, so it survives
 * holder recycling. Each bind copies that state into the row's tag and checkbox. A click flips the
 * tag, the set and the checkbox together, then passes the row position to the listener.
 */
package com.norronex.activity.common.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.retrofit.result.TransferOKResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class TransferOKAdapter extends RecyclerView.Adapter<TransferOKAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int checkedIndex = -1;
    private List<TransferOKResult> data = new ArrayList<>();
    /**
     * Identity-based, so two items that compare equal are still tracked separately, and the state
     * follows the object rather than the row position.
     */
    private final Set<TransferOKResult> checkedItems =
            Collections.newSetFromMap(new IdentityHashMap<TransferOKResult, Boolean>());

    public interface OnItemClickListener {
        void onCheckBoxClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public TransferOKAdapter(Context context, List<TransferOKResult> resultBeanList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Keeps the caller's list reference, so remove and removeAllItems change the owner's list
        // too.
        data = resultBeanList;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is taken before clearing, because afterwards it would be zero.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private CheckBox checkBox;
        private TextView detail;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.house_image);
            detail = (TextView) itemView.findViewById(R.id.textView21);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.transfer_ok_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final TransferOKResult resultBean = data.get(position);
        viewHolder.itemView.setClickable(true);
        // The tag is set from the item's stored checked state on every bind, and the click handler
        // below relies on it being a Boolean.
        boolean isChecked = checkedItems.contains(resultBean);
        viewHolder.itemView.setTag(isChecked);
        viewHolder.checkBox.setChecked(isChecked);
        viewHolder.detail.setText(resultBean.getConfirm_comment());
        String url = resultBean.getUrl();
        if (!TextUtils.isEmpty(url)) {

        }

        // Clicks are handled only if a listener is registered at bind time; without one the rows
        // show their state but cannot be toggled.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a row bound unchecked has tag false; the first click sets the tag
                    // to true, adds the item to checkedItems and ticks the box, and a second click
                    // reverses all three.
                    boolean checked = (boolean) viewHolder.itemView.getTag();

                    viewHolder.itemView.setTag(!checked);
                    if (checked) {
                        checkedItems.remove(resultBean);
                    } else {
                        checkedItems.add(resultBean);
                    }
                    CheckBox preCheckBox = viewHolder.itemView.findViewById(R.id.house_image);
                    preCheckBox.setChecked(!checked);
                    // The position is read at click time, so it reflects the row's current layout
                    // position.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onCheckBoxClick(viewHolder.itemView, checkedIndex);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }
}
