/*
 * Binds a list of CallItem to rows that show each contact's name. Each row view carries its bound
 * item as a tag, so the single click listener attached when the view is created always reports the
 * item currently shown in that row to the registered ItemOnClickListener. The whole list is
 * replaced at once through reflashData.
 */
package call.ruixun.com.zytcalllib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import call.ruixun.com.zytcalllib.R;
import call.ruixun.com.zytcalllib.net.CallItem;

import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactHolder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<CallItem> callItems;
    private Context mContext;
    private ItemOnClickListener itemOnClickListener;
    public ContactListAdapter(Context mContext, List<CallItem> callItems) {
        this.callItems = callItems;
        this.mContext = mContext;
    }

    @Override
    public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.contact_item, parent, false);
        // Attached once per created view and reads the tag at click time, so recycled views report
        // their current item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is registered are dropped.
                if (itemOnClickListener != null) {
                    itemOnClickListener.itemClick(v, (CallItem) v.getTag());
                }
            }
        });
        return new ContactHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactHolder holder, int position) {
        CallItem item = callItems.get(position);
        holder.callName.setText(item.getName());
        // This tag is what the click listener hands to itemClick.
        holder.itemView.setTag(item);
    }

    /**
     * Swaps in the new list reference and redraws every row; null is accepted and shows an empty
     * list.
     */
    public void reflashData(List<CallItem> items) {
        callItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (callItems != null) {
            return callItems.size();
        }
        return 0;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(ItemOnClickListener onItemClickListener) {
        this.itemOnClickListener = onItemClickListener;
    }

    protected  class ContactHolder extends RecyclerView.ViewHolder {
        private TextView callName;

        public ContactHolder(View itemView) {
            super(itemView);
            callName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface ItemOnClickListener {
        public void itemClick(View view, CallItem callItem);
    }
}
