/*
 * Shows one row per certificate that still needs an upload: a preview of its first image, role and
 * certificate names, an action button, a colored status, a validity period and a collapsible
 * rejection reason. onBindViewHolder sets each recycled row from the bean at its position. It
 * clears the image, listeners and arrow when the bean has none, because holders keep state from
 * earlier items. Tapping the status text opens and closes the reason, with a string tag on
 * statusTv tracking which state it is in. The button, a row tap and a long press reach the
 * optional listener only while the bean's button is enabled.
 */
package com.norronex.activity.common.skill.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.common.ViewImageActivity;
import com.norronex.retrofit.result.skill.NeedUploadCertificateResult;
import com.norronex.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class UploadCertificateAdapter extends RecyclerView.Adapter<UploadCertificateAdapter.ViewHolder> {

  private Context mContext;

  private LayoutInflater mLayoutInflater;

  private OnItemClickListener mOnItemClickListener;

  private int checkedIndex = -1;
  private List<NeedUploadCertificateResult> data = new ArrayList<>();

  public UploadCertificateAdapter(Context context, List<NeedUploadCertificateResult> data) {
    this.mContext = context;
    mLayoutInflater = LayoutInflater.from(mContext);
    // The caller's list is kept by reference; remove and removeAllItems change it directly, then
    // report the removed positions to the RecyclerView.
    this.data = data;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public void remove(int position) {
    data.remove(position);
    notifyItemRemoved(position);
  }

  public void removeAllItems() {
    int count = data.size();
    data.clear();
    notifyItemRangeRemoved(0, count);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
        mLayoutInflater.inflate(R.layout.adapter_item_upload_certificate, parent, false));
  }

  @Override
  public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    final NeedUploadCertificateResult bean = data.get(position);
    viewHolder.itemView.setClickable(true);

    if (bean.getImages() != null && !bean.getImages().isEmpty()) {
      //显示第一张
      ImageLoader.getInstance().displayImage(bean.getImages().get(0), viewHolder.previewIv);

      // The viewer receives the whole image list with 0 as the current index, so it opens on the
      // image shown in the preview.
      viewHolder.previewIv.setOnClickListener(view -> {
        Intent it = new Intent(mContext, ViewImageActivity.class);
        it.putExtra("current_item", 0);
        it.putExtra("photos", bean.getImages());
        mContext.startActivity(it);
      });
    } else {
      // Cancelling any load still pending from an earlier bind stops it from replacing the default
      // image on this recycled view.
      ImageLoader.getInstance().cancelDisplayTask(viewHolder.previewIv);
      viewHolder.previewIv.setImageResource(R.drawable.default_pic_380);
      viewHolder.previewIv.setOnClickListener(null);
      // setOnClickListener marks a view clickable even when given null, so clickability is
      // switched off afterwards.
      viewHolder.previewIv.setClickable(false);
    }

    viewHolder.roleTv.setText(bean.getRoleName());
    viewHolder.certificateTv.setText(bean.getCertificateName());
    viewHolder.uploadTv.setText(bean.getOperationButton());
    viewHolder.uploadTv.setEnabled(bean.isButtonEnable());
    viewHolder.statusTv.setText(bean.getStatus() + " ");
    // parseColor throws IllegalArgumentException if the status color string cannot be parsed as a
    // color.
    viewHolder.statusTv.setTextColor(Color.parseColor(bean.getStatusColor()));
    // Every bind starts the tag at less, matching the down arrow set below; the click handler
    // flips it between less and more.
    viewHolder.statusTv.setTag("less");
    viewHolder.whyNot.setText(bean.getRejectReason());
    if (!TextUtils.isEmpty(bean.getRejectReason())) {
      //箭头
      Drawable topDrawable = mContext.getResources()
          .getDrawable(R.drawable.icon_arrow_down_red);
      // setCompoundDrawables draws using the drawable's current bounds, so they are set to its
      // minimum size first; with empty bounds the arrow would not show.
      topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
      viewHolder.statusTv.setCompoundDrawables(null, null, topDrawable, null);
    } else {
      viewHolder.statusTv.setCompoundDrawables(null, null, null, null);
    }

    //点击箭头展开
    viewHolder.statusTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Rows without a rejection reason ignore taps on the status, so whyNot is left as it is.
        if (!TextUtils.isEmpty(bean.getRejectReason())) {
          if (viewHolder.statusTv.getTag().equals("less")) {
            viewHolder.whyNot.setVisibility(View.VISIBLE);
            viewHolder.statusTv.setTag("more");
            Drawable topDrawable = mContext.getResources()
                .getDrawable(R.drawable.icon_arrow_up_red);
            topDrawable
                .setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            viewHolder.statusTv.setCompoundDrawables(null, null, topDrawable, null);
          } else {
            viewHolder.whyNot.setVisibility(View.GONE);
            viewHolder.statusTv.setTag("less");
            Drawable topDrawable = mContext.getResources()
                .getDrawable(R.drawable.icon_arrow_down_red);
            topDrawable
                .setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            viewHolder.statusTv.setCompoundDrawables(null, null, topDrawable, null);
          }
        }
      }
    });

    // An effective date of 0 leaves the period blank. Otherwise both dates are formatted as
    // yyyy.MM.dd and joined by a dash after the validity label.
    viewHolder.timeTv.setText(bean.getEffectiveDate() == 0 ? "" :
        "有效期：" + TimeUtil.get(bean.getEffectiveDate(), "yyyy.MM.dd")
            + "-" + TimeUtil.get(bean.getExpirationDate(), "yyyy.MM.dd"));

    // Rows whose button is disabled get no callbacks: the else branch removes all three listeners,
    // so a recycled row cannot keep ones attached for an earlier enabled item.
    if (mOnItemClickListener != null && bean.isButtonEnable()) {
      viewHolder.uploadTv.setOnClickListener(view -> {
        // A tap on the button and a tap on the row both report onItemClick, with the row's
        // position read at click time.
        mOnItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
      });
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
          // Returning true consumes the long press, so the row's click listener does not also
          // fire.
          return true;
        }
      });
    } else {
      viewHolder.uploadTv.setOnClickListener(null);
      viewHolder.itemView.setOnClickListener(null);
      viewHolder.itemView.setOnLongClickListener(null);
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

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
    @BindView(R.id.why_not)
    TextView whyNot;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }


  public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }
}
