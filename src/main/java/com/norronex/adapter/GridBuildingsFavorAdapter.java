/*
 * Shows favourite building names as wrapped tiles that can be reordered by dragging while in edit
 * mode. In edit mode, touching a tile starts a drag through OnStartDragListener. onItemMove, the
 * ItemTouchHelperAdapter callback, reorders the backing list to match the move, and the holder's
 * onItemClear reports onDragEnd. Clicks, long clicks and right-icon taps reach OnItemClickListener
 * with the current layout position. add and remove change the shared name list and announce only
 * the changed slot, while setEditMode rebinds everything.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.search.helper.ItemTouchHelperAdapter;
import com.norronex.activity.search.helper.ItemTouchHelperViewHolder;
import com.norronex.activity.search.helper.OnStartDragListener;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridBuildingsFavorAdapter extends RecyclerView.Adapter<GridBuildingsFavorAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    private int checkedIndex=-1;
    private LayoutInflater mLayoutInflater;

    private GridBuildingsFavorAdapter.OnItemClickListener mOnItemClickListener;
    private boolean isEditMode =false;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    private List<String> data =new ArrayList<>();
    private final OnStartDragListener mDragStartListener;
    /**
     * The list is held by reference, so swaps, adds and removals here also change the caller's
     * list.
     */
    public GridBuildingsFavorAdapter(Context context,List<String> data ,OnStartDragListener dragListener) {
        mDragStartListener=dragListener;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Number of neighbour swaps needed, the same in both directions.
        int absoluteDifference;
        if(fromPosition>toPosition){
            absoluteDifference=fromPosition-toPosition;
        }else{
            absoluteDifference=toPosition-fromPosition;
        }
        // Move the item step by step by swapping neighbours
        if (fromPosition < toPosition) {
            // Moving from 1 to 4 swaps (1,2), (2,3), (3,4). The moved name ends at 4 and the names
            // from 2 to 4 each shift up one, which is the order notifyItemMoved announces.
            for (int i = 0; i <absoluteDifference ; i++) {
                Collections.swap(data, fromPosition+i, fromPosition+i+ 1);
            }
        } else {
            // Moving from 4 to 1 swaps (4,3), (3,2), (2,1), so the names from 1 to 3 each shift
            // down one.
            for (int i = 0; i <absoluteDifference ; i++) {
                Collections.swap(data, fromPosition-i, fromPosition-i-1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports that the move was applied to the data.
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
    }


    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void add(String item) {
        data.add(item);
        // A new name is always appended, so only the last index is announced.
        notifyItemInserted(data.size() - 1);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridBuildingsFavorAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_favor_area_building, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ViewHolder holder=viewHolder;
        holder.itemView.setClickable(true);
        // Break the name into lines of three characters
        StringBuilder builder=new StringBuilder(data.get(position));
        if (data.get(position).length() > 3){
            // Each insert adds one char, hence the step of 4. "ABCDEFG" becomes "ABC\nDEF\nG", and
            // the length check stops a trailing break after an exact multiple of three.
            for(int i=3;i<data.get(position).length()+3;i+=4){
                if (i<builder.length()){
                    builder.insert(i,"\n");
                }
            }
        }
        holder.tv.setText(builder.toString());

        holder.rightIconIv.setVisibility(isEditMode? View.VISIBLE:View.GONE);
        holder.tv.setBackgroundResource(isEditMode ?R.drawable.shape_bg_favor_area_press: R.drawable.selector_bg_favor_area);
        if(isEditMode){
            // onTouch returns false after starting the drag on ACTION_DOWN, which leaves the event
            // to the view so click and long click still fire.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (MotionEventCompat.getActionMasked(event) ==MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }else {
            // The listener is cleared because holders are recycled; a holder bound in edit mode
            // would otherwise keep starting drags.
            holder.itemView.setOnTouchListener(null);
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,checkedIndex);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(holder.itemView,holder.getLayoutPosition());
                    return true;
                }
            });

            // The right icon is visible only in edit mode, so these taps only occur then.
            holder.rightIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemRightIconClick(holder.rightIconIv,holder.getLayoutPosition());
                }
            });
        }
    }


    public void setEditMode( boolean editMode){
        this.isEditMode=editMode;
        // Every row is rebound so icons, backgrounds and touch listeners all match the new mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


     class ViewHolder extends RecyclerView.ViewHolder implements  ItemTouchHelperViewHolder {
        private View itemView;
        private TextView tv;
        private ImageView rightIconIv;
        public ViewHolder(View convertView) {
            super(convertView);
            this.itemView=convertView;
            tv = (TextView) convertView.findViewById(R.id.tv);
            rightIconIv=(ImageView)convertView.findViewById(R.id.rightIconIv);
        }
        @Override
        public void onItemSelected() {
        }
        @Override
        public void onItemClear() {
            // The end of a drag is reported only when a listener is set; otherwise nothing is
            // notified.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDragEnd();
            }
        }

    }


    public interface OnItemClickListener {
        void onDragEnd();
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
        void onItemRightIconClick(View view,int position);
    }

}
