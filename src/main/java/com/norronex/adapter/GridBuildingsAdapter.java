/*
 * Shows building items as a grid of name tiles, with each name wrapped every three characters. An
 * edit mode reveals a right-side icon and switches the tile background and text colour. Clicks and
 * long clicks go to a single OnItemClickListener with the item's current layout position.
 * setEditMode flips shared state and rebinds every row, so the mode applies to all tiles at once.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.search.GridBuildingItem;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class GridBuildingsAdapter extends RecyclerView.Adapter<GridBuildingsAdapter.ViewHolder> {

    private int checkedIndex = -1;
    private LayoutInflater mLayoutInflater;

    private OnItemClickListener mOnItemClickListener;
    private boolean isEditMode = false;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private List<GridBuildingItem> data = new ArrayList<>();

    public GridBuildingsAdapter(Context context, List<GridBuildingItem> data) {
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, not copied, so later changes to it are only
        // shown after a notify call.
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_area_building, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ViewHolder holder = viewHolder;
        // getName() must be non-null, since the wrapping below dereferences it.
        GridBuildingItem item = data.get(position);
        holder.itemView.setClickable(true);

        // Break the name into lines of three characters
        StringBuilder builder = new StringBuilder(item.getName());
        if (item.getName().length() > 3) {
            // Each insert grows the builder by one, so stepping by 4 lands after the next three
            // original characters. For "ABCDEFG", i=3 gives "ABC\nDEFG", i=7 gives "ABC\nDEF\nG",
            // and i=11 ends the loop. The i < builder.length() check skips a trailing break, so
            // "ABCDEF" becomes "ABC\nDEF".
            for (int i = 3; i < item.getName().length() + 3; i += 4) {
                if (i < builder.length()) {
                    builder.insert(i, "\n");
                }
            }
        }
        holder.tv.setText(builder.toString());

        holder.rightIconIv.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        holder.tv.setBackgroundResource(isEditMode ?R.drawable.shape_bg_area_press: R.drawable.selector_bg_area);
        holder.tv.setTextColor(isEditMode? AppInstance.getInstance().getResources().getColor(R.color.assistGray): AppInstance.getInstance().getResources().getColor(com.aldemex.baseui.R.color.selector_common_text));
        // Listeners are attached only if one was set before this bind; rows bound earlier keep
        // what they had.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the bind-time position can be
                    // stale after moves or removals that did not rebind this row.
                    checkedIndex = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, checkedIndex);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    return true;
                }
            });
        }
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        // Every row is rebound because icon visibility, background and text colour all depend on
        // isEditMode.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tv;
        private ImageView rightIconIv;

        public ViewHolder(View convertView) {
            super(convertView);
            this.itemView = convertView;
            tv = (TextView) convertView.findViewById(R.id.tv);
            rightIconIv = (ImageView) convertView.findViewById(R.id.rightIconIv);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
