/*
 * Binds a list of customer records to rows that show each customer's text fields and up to four
 * thumbnails. The constructor builds a size suffix from half the screen width, and
 * onBindViewHolder appends it to each image URL before loading the image with ImageLoader. Row
 * taps go to the listener with the row's layout position, provided the listener was set before
 * that row was bound.
 */
package com.norronex.activity.transfer;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.retrofit.result.TransferDetailResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {
    /**
     * Image URL suffix asking for a 16:9 thumbnail at half the screen width, WebP, quality 50. For
     * a 1080-pixel-wide screen the width is 540 and the height is 540*9/16 = 303 after integer
     * division. It stays null when either size works out to 0.
     */
    String format;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Layout position of the last tapped row, -1 until the first tap.
     */
    private int checkedIndex = -1;

    private List<TransferDetailResult.CustomerInfoBean> data = new ArrayList<>();

    private LayoutInflater mLayoutInflater;

    private Context mContext;
    private String type;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The context is cast to Activity to read the screen metrics, so callers must pass an
     * Activity.
     */
    public CustomerAdapter(Context context, String type, List<TransferDetailResult.CustomerInfoBean> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.type = type;
        WindowManager wm = ((Activity) mContext).getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int picWidth = outMetrics.widthPixels / 2;
        int picheight = picWidth * 9 / 16;
        if (picWidth != 0 && picheight != 0)
            format = "?imageView2/1/w/" + picWidth + "/h/" + picheight + "/format/webp/interlace/0/q/50";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.customer_list_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        TransferDetailResult.CustomerInfoBean bean = data.get(position);
        viewHolder.itemView.setClickable(true);
        viewHolder.name.setText(bean.getName());
        viewHolder.male.setText(bean.getSex());
        viewHolder.phone.setText(bean.getMobile());
        viewHolder.id.setText(bean.getIdentity_id());
        viewHolder.id_type.setText(bean.getIdentity_id_type());

        // Loads at most four images, one per ImageView in a row; with six URLs only the first four
        // load. Views past num keep whatever visibility they already had.
        int num = bean.getImage_url().size() > 4 ? 4 : bean.getImage_url().size();
        for (int i = 0; i < num; i++) {
            viewHolder.imageViewList.get(i).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getImage_url().get(i) + format, viewHolder.imageViewList.get(i),
                    MyDisplayImageOptions.getInstance().getTaskPhotosOptions());
        }
        // The listener is read at bind time, so one set after rows are bound reaches only rows
        // bound later.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time rather than taken from the bound
                    // position, so the index matches where the row sits now.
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
        private View itemView;
        private TextView name, male, phone, id, id_type;
        /**
         * Index order 0 to 3 maps to imageView1 to imageView4, and the thumbnail loop fills them
         * in that order.
         */
        private List<ImageView> imageViewList = new ArrayList<>(4);

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageViewList.add((ImageView) itemView.findViewById(R.id.imageView1));
            imageViewList.add((ImageView) itemView.findViewById(R.id.imageView2));
            imageViewList.add((ImageView) itemView.findViewById(R.id.imageView3));
            imageViewList.add((ImageView) itemView.findViewById(R.id.imageView4));
            name = (TextView) itemView.findViewById(R.id.name);
            male = (TextView) itemView.findViewById(R.id.male);
            phone = (TextView) itemView.findViewById(R.id.phone);
            id = (TextView) itemView.findViewById(R.id.ID_number);
            id_type = (TextView) itemView.findViewById(R.id.ID_type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
