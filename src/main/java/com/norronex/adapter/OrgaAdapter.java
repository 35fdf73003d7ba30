/*
 * Lists organizations, each with a radio button, and keeps a single selection by position in
 * checkedIndex. A click records the row, tells the listener, then rebinds all rows so that only
 * the selected row stays checked. remove, removeAllItems and addItems change the held list and
 * announce the exact range that changed.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.http.response.OrganizationResponse;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class OrgaAdapter extends RecyclerView.Adapter<OrgaAdapter.ViewHolder> {

    private Context mContext;
    /**
     * -1 matches no row, so nothing starts checked.
     */
    private int checkedIndex = -1;
    private LayoutInflater mLayoutInflater;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private List<OrganizationResponse.Organization> organizations = new ArrayList<>();

    public OrgaAdapter(Context context, List<OrganizationResponse.Organization> organizations) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Held by reference, so the mutators below also change the caller's list.
        this.organizations = organizations;
    }

    public void remove(int position) {
        organizations.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The count is read before clear because the list is empty afterwards; with 5 items this
        // gives notifyItemRangeRemoved(0, 5).
        int count = organizations.size();
        organizations.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void addItems(List<OrganizationResponse.Organization> newItemOrganizations) {
        // New items go at the end, so 5 existing plus 3 new announce an insertion at 5 with a
        // count of 3.
        int start = organizations.size();
        organizations.addAll(newItemOrganizations);
        notifyItemRangeInserted(start, newItemOrganizations.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.orga_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ViewHolder holder = viewHolder;
        OrganizationResponse.Organization organization = organizations.get(position);
        holder.itemView.setClickable(true);
        holder.tv_content.setText(organization.getName());
        // The check state is set on every bind because a recycled holder may still show the
        // previous row's state.
        if (position == checkedIndex) {
            holder.rb_check.setChecked(true);
        } else {
            holder.rb_check.setChecked(false);
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, checkedIndex);
                    // A full rebind is needed to uncheck the previously selected row, whose
                    // position is not kept anywhere else.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return organizations.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tv_content;
        private RadioButton rb_check;

        public ViewHolder(View convertView) {
            super(convertView);
            this.itemView = convertView;
            tv_content = (TextView) convertView.findViewById(R.id.tv_name);
            rb_check = (RadioButton) convertView.findViewById(R.id.radioButton);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
