/*
 * RecyclerView adapter that shows one row per NeedUploadCertificateResult: a preview image, role
 * and certificate names, an action button, a coloured status and a validity period. Tapping the
 * preview opens ViewImageActivity over the item's full image list. The button, the row and a long
 * press all report to the OnItemClickListener, but only when a listener is set and the item's
 * button is enabled.
 */
package com.norronex.activity.skill.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.retrofit.result.skill.NeedUploadCertificateResult;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class UploadCertificateAdapter extends RecyclerView.Adapter<UploadCertificateAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Layout position of the last clicked row, -1 before any click.
     */
    private int checkedIndex = -1;
    private List<NeedUploadCertificateResult> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public UploadCertificateAdapter(Context context, List<NeedUploadCertificateResult> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // The list is kept by reference, so remove and removeAllItems also change the caller's
        // list.
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);

    }

    public void removeAllItems() {
        // Size is captured before clear, since it reads 0 afterwards.
        int count = data.size();
        data.clear();
        notifyItemRangeRemoved(0, count);
    }


    @Override
    public UploadCertificateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_upload_certificate, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NeedUploadCertificateResult bean = data.get(position);
        viewHolder.itemView.setClickable(true);

        // The preview and its tap handler are set only for a non-null, non-empty list; the first
        // URL is used as the thumbnail.
        if (bean.getImages()!=null && !(bean.getImages().isEmpty())) {
            ImageLoader.getInstance().displayImage(bean.getImages().get(0), viewHolder.previewIv);
            viewHolder.previewIv.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ViewImageActivity.class);
                // Index 0 opens the viewer on the first photo, the same one shown as the preview.
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", bean.getImages());
                mContext.startActivity(intent);
            });
        }

        viewHolder.roleTv.setText(bean.getRoleName());
        viewHolder.certificateTv.setText(bean.getCertificateName());

        viewHolder.uploadTv.setText(bean.getOperationButton());
        // Disabling the view keeps the label but makes the button ignore taps.
        viewHolder.uploadTv.setEnabled(bean.isButtonEnable());

        viewHolder.statusTv.setText(bean.getStatus());
        // Color.parseColor expects a string such as "#RRGGBB" and throws IllegalArgumentException
        // for any text it cannot parse.
        viewHolder.statusTv.setTextColor(Color.parseColor(bean.getStatusColor()));

        // An effective date of 0 yields an empty period; otherwise both dates are formatted as
        // yyyy.MM.dd and joined by "-". Because + binds tighter than ?:, the whole concatenation
        // is the else branch.
        String timeStr = bean.getEffectiveDate() == 0L ? "" : TimeUtil.get(bean.getEffectiveDate(), "yyyy.MM.dd")
                + "-" + TimeUtil.get(bean.getExpirationDate(), "yyyy.MM.dd");
        viewHolder.timeTv.setText(timeStr);


        // Rows whose button is disabled get none of the listeners below during this bind.
        if (mOnItemClickListener != null&&bean.isButtonEnable()) {
            // The button and the whole row send the same callback, both with the row's position at
            // click time.
            viewHolder.uploadTv.setOnClickListener(v -> mOnItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition()));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedIndex = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to the adapter that created it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.previewIv)
        ImageView previewIv;
        @BindView(R.id.roleTv)
        TextView roleTv;
        @BindView(R.id.uploadTv)
        TextView uploadTv;
        @BindView(R.id.certificateTv)
        TextView certificateTv;
        @BindView(R.id.statusTv)
        TextView statusTv;
        @BindView(R.id.timeTv)
        TextView timeTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
