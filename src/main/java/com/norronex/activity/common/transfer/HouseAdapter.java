/*
 * Shows a list of image addresses in a RecyclerView, loading each into its row's thumbnail through
 * Universal Image Loader with the task-photo display options, and passes row taps to an optional
 * listener.
 */
package com.norronex.activity.common.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.cache.MyDisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Shows the house's property photos of one transfer, one thumbnail per row.
 */
public class HouseAdapter extends RecyclerView.Adapter<HouseAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept as given, not copied, so changes to it appear only after the
     * adapter is notified.
     */
    private List<String> data;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * The listener is only read while binding, so one set after rows are bound reaches only rows
     * bound afterwards.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HouseAdapter(Context context, List<String> imageUrls) {
        mLayoutInflater = LayoutInflater.from(context);
        data = imageUrls;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.transfer_house_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ImageLoader.getInstance().displayImage(data.get(position), viewHolder.imageView,
                MyDisplayImageOptions.getInstance().getTaskPhotosOptions());
        if (mOnItemClickListener != null) {
            // The position is read at click time from getLayoutPosition rather than the bound
            // position, so it stays right after rows move without a rebind.
            viewHolder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read here.
        return data.size();
    }
}
