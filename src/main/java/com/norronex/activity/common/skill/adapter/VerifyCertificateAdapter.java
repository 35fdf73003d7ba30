/*
 * Shows one card per certificate-verification record in a RecyclerView and forwards presses on the
 * card's operation buttons to a listener the host registers. onBindViewHolder fills each card from
 * a DataBean: preview image, name and role, status with its colour, validity dates, zero to two
 * operation buttons, and a collapsible timeline. Before filling, each card is reset to its hidden
 * defaults, because RecyclerView reuses holders and a card must not show what the previous record
 * left behind. The list passed to the constructor is used directly, so remove() and
 * removeAllItems() change the caller's list.
 */
package com.norronex.activity.common.skill.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.AppInstance;
import com.norronex.activity.common.ViewImageActivity;
import com.norronex.commonview.CheckableLinearLayout;
import com.norronex.retrofit.result.skill.CertificateVerifyResult;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VerifyCertificateAdapter extends RecyclerView.Adapter<VerifyCertificateAdapter.ViewHolder> {
    private List<CertificateVerifyResult.DataBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * Date-only pattern for the validity range; DATE_FORMAT2 adds hours and minutes for timeline
     * entries.
     */
    private final String DATE_FORMAT = "yyyy.MM.dd";
    private final String DATE_FORMAT2 = "yyyy.MM.dd HH:mm";
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference, not copied, so the caller and this adapter share one list and
     * must tell each other about changes.
     */
    public VerifyCertificateAdapter(Context context, List<CertificateVerifyResult.DataBean> datas) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.data = datas;
    }

    public void setOnItemOperationClickListener(OnItemOperationClickListener onItemOperationClickListener) {
        this.mOnItemOperationClickListener = onItemOperationClickListener;
    }

    /**
     * item中按钮点击事件
     */
    private OnItemOperationClickListener mOnItemOperationClickListener;

    public interface OnItemOperationClickListener {
        void onItemOperationClick(View view, int position);
    }


    @Override
    public VerifyCertificateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VerifyCertificateAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_certificate_verify, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CertificateVerifyResult.DataBean bean = data.get(position);
        // Only the first image is shown, but a tap opens the viewer with the whole list, starting
        // at index 0.
        if (bean.getImages() != null && !bean.getImages().isEmpty()) {

            ImageLoader.getInstance().displayImage(bean.getImages().get(0), holder.previewIv);
            holder.previewIv.setOnClickListener(v -> {
                final Intent intent = new Intent(mContext, ViewImageActivity.class);
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", bean.getImages());
                mContext.startActivity(intent);
            });
        } else {
            // On a reused holder an earlier image load may still be pending; cancelling it stops
            // that image from replacing the placeholder later.
            ImageLoader.getInstance().cancelDisplayTask(holder.previewIv);
            holder.previewIv.setImageResource(R.drawable.default_pic_380);
            holder.previewIv.setOnClickListener(null);
        }
        // Gives "name" alone, or "name-role" when a role is present, e.g. "Li-Guard".
        holder.roleTv.setText(bean.getFullname());
        if (!TextUtils.isEmpty(bean.getRoleName())) {
            holder.roleTv.setText(bean.getFullname() + "-" + bean.getRoleName());
        }
        holder.certificateTv.setText(bean.getCertificateName());
        holder.statusTv.setText(bean.getStatus());
        holder.statusTv.setVisibility(TextUtils.isEmpty(bean.getStatus()) ? View.GONE : View.VISIBLE);
        // The colour string must be in a form Color.parseColor accepts, such as "#FF0000", or it
        // throws.
        holder.statusTv.setTextColor(Color.parseColor(bean.getStatusColor()));
        // Timestamps arrive in seconds and are scaled to milliseconds for Date, e.g. 1600000000
        // becomes 1600000000000.
        long beginMillis = bean.getValidDateStart() * 1000L;
        long endMillis = bean.getValidDateEnd() * 1000L;
        holder.timeTv.setText(TimeUtil.get(new Date(beginMillis), DATE_FORMAT) + "-" + TimeUtil.get(new Date(endMillis), DATE_FORMAT));
        // A zero start is taken to mean no validity period, and the whole date row is hidden.
        holder.timeTv.setVisibility(beginMillis == 0 ? View.GONE : View.VISIBLE);
        // Both operation areas start hidden, so a record with no operations, or with more than
        // two, shows neither.
        holder.uploadTv.setVisibility(View.GONE);
        holder.operationViewStub.setVisibility(View.GONE);
        Button btn1 = null;
        Button btn2 = null;
        if (bean.getOperations() != null) {
            // One operation uses the inline uploadTv; two use the buttons inside the stub. Each
            // view's tag holds its operation bean so the listener can tell which one was pressed.
            if (bean.getOperations().size() == 1) {
                holder.uploadTv.setVisibility(View.VISIBLE);
                holder.uploadTv.setText(bean.getOperations().get(0).getText());
                holder.uploadTv.setTag(bean.getOperations().get(0));
            } else if (bean.getOperations().size() == 2) {
                // Making the ViewStub visible inflates it the first time; the inflated layout is
                // then looked up by operationLayout_inflated, and later binds find the same view
                // again.
                holder.operationViewStub.setVisibility(View.VISIBLE);
                View view = holder.itemView.findViewById(R.id.operationLayout_inflated);
                btn1 = view.findViewById(R.id.btn1);
                btn2 = view.findViewById(R.id.btn2);
                btn1.setText(bean.getOperations().get(0).getText());
                btn1.setTag(bean.getOperations().get(0));
                btn2.setText(bean.getOperations().get(1).getText());
                btn2.setTag(bean.getOperations().get(1));
            }
        }
        if (mOnItemOperationClickListener != null) {
            // The position is read when the click happens, not at bind time, so it stays correct
            // after items above it are removed.
            View.OnClickListener onClickListener = v -> mOnItemOperationClickListener.onItemOperationClick(v, holder.getLayoutPosition());
            holder.uploadTv.setOnClickListener(onClickListener);
            if (btn1 != null)
                btn1.setOnClickListener(onClickListener);
            if (btn2 != null)
                btn2.setOnClickListener(onClickListener);
        }

        // The timeline is hidden by default and rebuilt from scratch only when the record has one;
        // removeAllViews drops rows left from a previously bound record.
        holder.timeLineLayout.setVisibility(View.GONE);
        if (bean.getTimeline() != null) {
            holder.timeLineLayout.removeAllViews();
            holder.timeLineLayout.setVisibility(View.VISIBLE);
            int index = 0;
            for (CertificateVerifyResult.DataBean.TimelineBean timelineBean : bean.getTimeline()) {
                View view = mLayoutInflater.inflate(R.layout.adapter_certificate_timeline, null);
                ImageView iconIv = view.findViewById(R.id.iconIv);
                ImageView triangleIv = view.findViewById(R.id.triangleIv);
                TextView contentTv = view.findViewById(R.id.contentTv);
                // Only the first entry starts visible, with its icon and dark text. The triangle
                // and vertical line show only when there are more entries to expand, e.g. a size
                // of 1 hides both. Later entries start collapsed in grey.
                if (index == 0) {
                    iconIv.setVisibility(View.VISIBLE);
                    triangleIv.setVisibility(bean.getTimeline().size() == 1 ? View.GONE : View.VISIBLE);
                    contentTv.setTextColor(ContextCompat.getColor(AppInstance.getInstance(), R.color.greyishBrown));
                    view.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.verticalLine).setVisibility(bean.getTimeline().size() == 1 ? View.GONE : View.VISIBLE);
                } else {
                    iconIv.setVisibility(View.GONE);
                    triangleIv.setVisibility(View.GONE);
                    contentTv.setTextColor(ContextCompat.getColor(AppInstance.getInstance(), R.color.assistGray));
                    view.setVisibility(View.GONE);
                }
                long time = timelineBean.getCreated() * 1000L;
                contentTv.setText(TimeUtil.get(new Date(time), DATE_FORMAT2) + " " + timelineBean.getContent());
                holder.timeLineLayout.addView(view);
                index++;
            }
            // Each tap flips the first row's checked state and toggles every later row between
            // shown and hidden. The cast requires the timeline row layout's root to be a
            // CheckableLinearLayout.
            holder.timeLineLayout.setOnClickListener(v -> {
                int childCount = holder.timeLineLayout.getChildCount();
                CheckableLinearLayout checkableLinearLayout = (CheckableLinearLayout) holder.timeLineLayout.getChildAt(0);
                boolean checked = checkableLinearLayout.isChecked();
                checkableLinearLayout.setChecked(!checked);
                for (int i = 1; i < childCount; i++) {
                    holder.timeLineLayout.getChildAt(i).setVisibility(holder.timeLineLayout.getChildAt(i).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        // The size is read before clear() because notifyItemRangeRemoved must be given how many
        // rows were there, e.g. 5 rows gives range (0, 5).
        int size = data.size();
        data.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Field values are assigned by ButterKnife.bind in the constructor, through the matching
     * _ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.previewIv)
        ImageView previewIv;
        @BindView(R.id.roleTv)
        TextView roleTv;
        @BindView(R.id.uploadTv)
        TextView uploadTv;
        @BindView(R.id.statusTv)
        TextView statusTv;
        @BindView(R.id.certificateTv)
        TextView certificateTv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.operationViewStub)
        ViewStub operationViewStub;
        @BindView(R.id.timeLineLayout)
        LinearLayout timeLineLayout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
