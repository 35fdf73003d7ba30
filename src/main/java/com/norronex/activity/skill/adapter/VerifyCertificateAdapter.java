/*
 * Shows one row per certificate verification record in a RecyclerView. Each bind fills a recycled
 * holder from the record at its position. It sets the preview image, the name and role, the status
 * and the valid date range, and then chooses how to show the actions: a single text view for one
 * action, or two buttons for two. It also builds a timeline that starts collapsed and expands when
 * tapped. Action clicks go to an optional listener with the row's current position, and remove and
 * removeAllItems change the shared list and tell the view which rows changed.
 */
package com.norronex.activity.skill.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.AppInstance;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.commonview.CheckableLinearLayout;
import com.norronex.retrofit.result.skill.CertificateVerifyResult;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VerifyCertificateAdapter extends RecyclerView.Adapter<VerifyCertificateAdapter.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's own list object, so remove and
     * removeAllItems also change the caller's list.
     */
    private List<CertificateVerifyResult.DataBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * Pattern for the validity range, such as 2020.01.31; DATE_FORMAT2 adds hours and minutes for
     * timeline entries.
     */
    private final String DATE_FORMAT = "yyyy.MM.dd";
    private final String DATE_FORMAT2 = "yyyy.MM.dd HH:mm";
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; if it is not set before rows are bound, action views get no click handler.
     */
    private OnItemOperationClickListener mOnItemOperationClickListener;

    public void setOnItemOperationClickListener(OnItemOperationClickListener onItemOperationClickListener) {
        mOnItemOperationClickListener = onItemOperationClickListener;
    }

    public VerifyCertificateAdapter(Context context, List<CertificateVerifyResult.DataBean> data) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.data = data;
    }

    /**
     * The position must be within the list, or List.remove throws; only that one row is told to
     * animate out.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItems() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with false gives the row layout params from the RecyclerView without
        // attaching it, since the RecyclerView attaches rows itself.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_certificate_verify, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        CertificateVerifyResult.DataBean dataBean = data.get(position);
        if (dataBean.getImages() != null && !dataBean.getImages().isEmpty()) {
            ImageLoader.getInstance().displayImage(dataBean.getImages().get(0), viewHolder.previewIv);
            viewHolder.previewIv.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ViewImageActivity.class);
                // The viewer opens on the first photo and gets the whole image list so the others
                // can be paged to.
                intent.putExtra("current_item", 0);
                intent.putExtra("photos", dataBean.getImages());
                mContext.startActivity(intent);
            });
        }
        viewHolder.roleTv.setText(dataBean.getFullname());
        // With a role the text becomes name, a dash, then role, such as "Name-Role"; without one,
        // the name alone set above stays.
        if(!TextUtils.isEmpty(dataBean.getRoleName())){
            viewHolder.roleTv.setText(dataBean.getFullname() + "-" + dataBean.getRoleName());
        }
        viewHolder.certificateTv.setText(dataBean.getCertificateName());
        viewHolder.statusTv.setText(dataBean.getStatus());
        viewHolder.statusTv.setVisibility(TextUtils.isEmpty(dataBean.getStatus()) ? View.GONE : View.VISIBLE);
        viewHolder.statusTv.setTextColor(Color.parseColor(dataBean.getStatusColor()));
        // Valid dates are in seconds; multiplying by 1000L turns them into milliseconds for Date,
        // and the long factor keeps the product from overflowing an int.
        long startTimeMilli = dataBean.getValidDateStart() * 1000L;
        long endTimeMilli = dataBean.getValidDateEnd() * 1000L;
        viewHolder.timeTv.setText(TimeUtil.get(new Date(startTimeMilli), DATE_FORMAT) + "-" + TimeUtil.get(new Date(endTimeMilli), DATE_FORMAT));
        // A start of zero means no validity range, so the formatted range is hidden.
        viewHolder.timeTv.setVisibility(startTimeMilli == 0 ? View.GONE : View.VISIBLE);


        // Holders are reused, so both action areas are hidden first and each bind decides again
        // which one to show.
        viewHolder.uploadTv.setVisibility(View.GONE);
        viewHolder.operationViewStub.setVisibility(View.GONE);
        Button operation1 = null;
        Button operation2 = null;
        if (dataBean.getOperations() != null) {
            // The operation object is stored as the view's tag so the click listener can find out
            // which action was tapped.
            if (dataBean.getOperations().size() == 1) {//只有一个按钮
                viewHolder.uploadTv.setVisibility(View.VISIBLE);
                viewHolder.uploadTv.setText(dataBean.getOperations().get(0).getText());
                viewHolder.uploadTv.setTag(dataBean.getOperations().get(0));
            } else if (dataBean.getOperations().size() == 2) {
                // Making the stub visible inflates its layout on first use. Later binds show or
                // hide that inflated view, which is then looked up by its inflated id.
                viewHolder.operationViewStub.setVisibility(View.VISIBLE);
                View operationView = viewHolder.itemView.findViewById(R.id.operationLayout_inflated);
                operation1 = operationView.findViewById(R.id.btn1);
                operation2 = operationView.findViewById(R.id.btn2);
                operation1.setText(dataBean.getOperations().get(0).getText());
                operation1.setTag(dataBean.getOperations().get(0));
                operation2.setText(dataBean.getOperations().get(1).getText());
                operation2.setTag(dataBean.getOperations().get(1));
            }
        }
        if (mOnItemOperationClickListener != null) {
            // The position is read when the click happens, not when the row is bound, so it still
            // matches the row after earlier rows were removed. The clicked view, which carries the
            // operation tag, is passed on.
            View.OnClickListener clickListener = v -> mOnItemOperationClickListener.onItemOperationClick(v, viewHolder.getLayoutPosition());
            viewHolder.uploadTv.setOnClickListener(clickListener);
            if (operation1 != null) {
                operation1.setOnClickListener(clickListener);
            }
            if (operation2 != null) {
                operation2.setOnClickListener(clickListener);
            }
        }

        // Hidden unless the record has a timeline; removeAllViews drops the entries a reused
        // holder built for an earlier record.
        viewHolder.timeLineLayout.setVisibility(View.GONE);
        if (dataBean.getTimeline() != null) {
            viewHolder.timeLineLayout.removeAllViews();
            viewHolder.timeLineLayout.setVisibility(View.VISIBLE);
            int index = 0;
            for (CertificateVerifyResult.DataBean.TimelineBean bean : dataBean.getTimeline()) {
                // The null parent means the entry takes no layout params from the list it is added
                // to.
                View timeLineItemView = mLayoutInflater.inflate(R.layout.adapter_certificate_timeline, null);
                ImageView iconIv = timeLineItemView.findViewById(R.id.iconIv);
                ImageView triangleIv = timeLineItemView.findViewById(R.id.triangleIv);
                TextView contentTv = timeLineItemView.findViewById(R.id.contentTv);
                // Only the first entry starts visible and in dark text. Its icon is shown, and its
                // triangle and vertical line appear only when there are more entries to expand.
                // Later entries start hidden and grey.
                if (index == 0) {
                    iconIv.setVisibility(View.VISIBLE);
                    triangleIv.setVisibility(dataBean.getTimeline().size() == 1 ? View.GONE : View.VISIBLE);
                    contentTv.setTextColor(ContextCompat.getColor(AppInstance.getInstance(), R.color.greyishBrown));
                    timeLineItemView.setVisibility(View.VISIBLE);
                    View model_verticalLine = timeLineItemView.findViewById(R.id.verticalLine);
                    model_verticalLine.setVisibility(dataBean.getTimeline().size() == 1 ? View.GONE : View.VISIBLE);
                } else {
                    iconIv.setVisibility(View.GONE);
                    triangleIv.setVisibility(View.GONE);
                    contentTv.setTextColor(ContextCompat.getColor(AppInstance.getInstance(), R.color.assistGray));
                    timeLineItemView.setVisibility(View.GONE);
                }
                long time = bean.getCreated() * 1000L;
                // Creation time in seconds becomes milliseconds, then "yyyy.MM.dd HH:mm", a space,
                // and the entry text.
                String text = TimeUtil.get(new Date(time), DATE_FORMAT2) + " " + bean.getContent();
                contentTv.setText(text);
                viewHolder.timeLineLayout.addView(timeLineItemView);
                index++;
            }
            // A tap flips the first entry's checked state and the visibility of each later entry.
            // With three entries, entries 1 and 2 go from GONE to VISIBLE, and a second tap hides
            // them again. The first entry's root view must be a CheckableLinearLayout for the cast
            // to work.
            viewHolder.timeLineLayout.setOnClickListener(v -> {
                int count = viewHolder.timeLineLayout.getChildCount();
                CheckableLinearLayout itemView = (CheckableLinearLayout) viewHolder.timeLineLayout.getChildAt(0);
                itemView.setChecked(!itemView.isChecked());
                for (int i = 1; i < count; i++) {
                    viewHolder.timeLineLayout.getChildAt(i).setVisibility(viewHolder.timeLineLayout.getChildAt(i).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Its fields are filled by ButterKnife.bind in the constructor, one per annotated id in the
     * row layout.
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

    /**
     * pos is the row's layout position at click time, and v is the tapped action view, whose tag
     * holds the operation.
     */
    public interface OnItemOperationClickListener {
        void onItemOperationClick(View v, int pos);
    }
}
