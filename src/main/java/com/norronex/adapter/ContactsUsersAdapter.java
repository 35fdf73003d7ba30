/*
 * Shows customer contacts in a RecyclerView, each row with an avatar loaded by ImageLoader, a name
 * and the customer's identity in the job line. The caller's list is kept by reference, so remove
 * and removeAllItems edit it and notify the view. One optional listener receives taps and long
 * presses along with the row's current layout position.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.http.response.ContactsUsersResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsUsersAdapter extends RecyclerView.Adapter<ContactsUsersAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Layout position of the last tapped row, -1 before any tap.
     */
    private int checkedIndex = -1;
    /**
     * Replaced in the constructor by the caller's own list.
     */
    private List<ContactsUsersResponse.ResultBean.CustomersBean> data = new ArrayList<>();

    public ContactsUsersAdapter(Context context, List<ContactsUsersResponse.ResultBean.CustomersBean> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    public void setOnItemClickListener(ContactsUsersAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * An out-of-range position makes List.remove throw before the view is notified.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // Captured before clearing: 4 rows notify the range starting at 0 with count 4.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public ContactsUsersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the contact item layout; the ViewHolder uses only its avatar, name and job
        // views.
        return new ContactsUsersAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactsUsersAdapter.ViewHolder viewHolder, final int position) {
        ContactsUsersResponse.ResultBean.CustomersBean concatsUsers = data.get(position);
        viewHolder.itemView.setClickable(true);

        // The avatar always comes from the URL through ImageLoader, with no text-bitmap fallback.
        ImageLoader.getInstance().displayImage(concatsUsers.getAvatar(), viewHolder.headIv,
                MyDisplayImageOptions.getInstance().getAvatarOptions());
        viewHolder.nameTv.setText(concatsUsers.getName());
        // The job line shows the customer's identity, not a job title.
        viewHolder.jobTv.setText(concatsUsers.getIdentity());

        //点击事件
        if (mOnItemClickListener != null) {
            // Listeners exist only on rows bound after setOnItemClickListener was called.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time so that it matches the current layout.
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView,  checkedIndex);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView,  viewHolder.getLayoutPosition());
                    // Consumes the long press so no click follows.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView headIv;
        private TextView nameTv;
        private TextView jobTv;


        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            jobTv = (TextView) itemView.findViewById(R.id.tv_job);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }


}
