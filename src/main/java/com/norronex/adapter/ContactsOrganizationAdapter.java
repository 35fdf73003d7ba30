/*
 * Shows organization names in a RecyclerView and passes each tap, with the row's position, to a
 * listener the caller sets. The RecyclerView is kept so that the tapped row's position is worked
 * out through RecyclerViewUtils when the tap happens, not taken when the row is bound.
 */
package com.norronex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.recyclerview.RecyclerViewUtils;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * The sub-organizations of an organization by name, each opening the next level on a tap.
 */
public class ContactsOrganizationAdapter extends RecyclerView.Adapter<ContactsOrganizationAdapter.ViewHolder> {

    /**
     * Kept only so that the click handler can pass the list and the holder to RecyclerViewUtils.
     */
    private RecyclerView mRecycleView;
    private OnItemClickListener mOnItemClickListener;
    private List<String> mData;

    public ContactsOrganizationAdapter(RecyclerView recyclerView, List<String> data) {
        this.mRecycleView = recyclerView;
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_contacts_organization, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.nameTv.setText(mData.get(position));
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets clicks. With no listener set, the tap is ignored.
        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, RecyclerViewUtils.getLayoutPosition(mRecycleView, viewHolder));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the name view so that each bind avoids a findViewById lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
        }
    }
}
