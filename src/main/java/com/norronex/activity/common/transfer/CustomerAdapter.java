/*
 * Shows customer records in a RecyclerView, one row per CustomerInfoBean, with text fields and up
 * to four thumbnail images. The constructor measures the screen once and builds an image-size
 * query suffix that every bound image URL reuses. Each bind fills the row from the bean at that
 * position, shows as many image slots as there are URLs (at most four) and hides the rest, then
 * attaches a click handler that reports the row's position to the registered listener.
 */
package com.norronex.activity.common.transfer;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.retrofit.result.TransferDetailResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private int checkedIndex = -1;
    private List<TransferDetailResult.CustomerInfoBean> data = new ArrayList<>();
    String format;
    private String type;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The context is cast to Activity to read the display size, so callers must pass an Activity;
     * the list is kept by reference, not copied.
     */
    public CustomerAdapter(Context context, String type, List<TransferDetailResult.CustomerInfoBean> resultBeanList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        data = resultBeanList;
        this.type = type;
        WindowManager wm = ((Activity) mContext).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Thumbnails are half the screen width at a 16:9 ratio: on a 1080-pixel-wide screen width
        // is 540 and height is 540 * 9 / 16 = 303 after integer division, giving
        // "?imageView2/1/w/540/h/303/format/webp/interlace/0/q/50".
        int width = metrics.widthPixels / 2;
        int height = width * 9 / 16;
        if (width != 0 && height != 0) {
            format = "?imageView2/1/w/" + width + "/h/" + height + "/format/webp/interlace/0/q/" + 50;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView name;
        private TextView male;
        private TextView phone;
        private TextView id;
        private TextView id_type;
        /**
         * The four slots are added in order, so index i of a bean's image URL list maps to slot i.
         */
        private List<ImageView> imageViewList = new ArrayList<>(FOR_SHOW_COUNT);
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageViewList.add((ImageView) itemView.findViewById(R.id.imageView1));
            imageViewList.add((ImageView) itemView.findViewById(R.id.imageView2));
            imageViewList.add((ImageView) itemView.findViewById(R.id.imageView3));
            imageViewList.add((ImageView) itemView.findViewById(R.id.imageView4));
            name = (TextView) itemView.findViewById(cn.shuto.aldemex.aurora.R.id.name);
            male = (TextView) itemView.findViewById(R.id.male);
            phone = (TextView) itemView.findViewById(R.id.phone);
            id = (TextView) itemView.findViewById(R.id.ID_number);
            id_type = (TextView) itemView.findViewById(R.id.ID_type);
        }
    }
    /**
     * Caps both the number of image slots and the number of URLs shown per customer.
     */
    private static final int FOR_SHOW_COUNT = 4;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.customer_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        TransferDetailResult.CustomerInfoBean resultBean = data.get(position);
        viewHolder.itemView.setClickable(true);
        viewHolder.name.setText(resultBean.getName());
        viewHolder.male.setText(resultBean.getSex());
        viewHolder.phone.setText(resultBean.getMobile());
        viewHolder.id.setText(resultBean.getIdentity_id());
        viewHolder.id_type.setText(resultBean.getIdentity_id_type());

        // With six URLs only the first four load; with two URLs slots one and two load and the
        // second loop hides slots three and four.
        int ImagesCount = resultBean.getImage_url().size() > FOR_SHOW_COUNT ? FOR_SHOW_COUNT : resultBean.getImage_url().size();
        for (int i = 0; i < ImagesCount; i++) {
            viewHolder.imageViewList.get(i).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(resultBean.getImage_url().get(i) + format, viewHolder.imageViewList.get(i),
                    MyDisplayImageOptions.getInstance().getTaskPhotosOptions());
        }
        // Leftover slots must be hidden because holders are recycled, and a slot made visible for
        // an earlier customer would otherwise keep its old image.
        for (int i = ImagesCount; i < viewHolder.imageViewList.size(); i++) {
            viewHolder.imageViewList.get(i).setVisibility(View.GONE);
        }

        // The handler is attached only if a listener is set at bind time, so
        // setOnItemClickListener must be called before rows bind.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // matches the row's current layout position.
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
}
