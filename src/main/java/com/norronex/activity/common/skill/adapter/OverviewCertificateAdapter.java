/*
 * Shows one row per overview result, with a project name, the needed and verified counts, and two
 * bars. Each bar's width is its count as a fraction of a shared maximum. The caller owns the list
 * and passes it with that maximum into the constructor. remove and removeAllItems change that same
 * list, then tell the RecyclerView which positions went away. Taps and long presses go to an
 * optional listener, which must be set before rows are bound to have any effect.
 */
package com.norronex.activity.common.skill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.retrofit.result.skill.OverviewResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class OverviewCertificateAdapter extends RecyclerView.Adapter<OverviewCertificateAdapter.ViewHolder> {

  private Context mContext;

  private LayoutInflater mLayoutInflater;

  private OnItemClickListener mOnItemClickListener;

  private int checkedIndex = -1;
  private List<OverviewResult> data = new ArrayList<>();
  /**
   * Denominator for both bar widths; a count equal to it makes the bar fill barLayout's full
   * width.
   */
  private int maxCount;

  public OverviewCertificateAdapter(Context context, List<OverviewResult> data, int maxCount) {
    this.mContext = context;
    mLayoutInflater = LayoutInflater.from(mContext);
    // The list is stored by reference, not copied, so changes the caller makes outside these
    // methods are not reported to the RecyclerView.
    this.data = data;
    this.maxCount = maxCount;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public void remove(int position) {
    data.remove(position);
    notifyItemRemoved(position);
  }

  public void removeAllItems() {
    // Size is read before clear, because afterwards it would be zero and the reported removed
    // range would be empty.
    int count = data.size();
    data.clear();
    notifyItemRangeRemoved(0, count);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(
        mLayoutInflater.inflate(R.layout.adapter_certificate_overview, parent, false));
  }

  @Override
  public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
    final OverviewResult result = data.get(position);
    viewHolder.itemView.setClickable(true);

    viewHolder.projectTv.setText(result.getProjectName());
    viewHolder.needCountTv.setText(result.getNeedCount() + "");
    viewHolder.verifiedCountTv.setText(result.getVerifiedCount() + "");

    PercentFrameLayout.LayoutParams needParams = (PercentFrameLayout.LayoutParams) viewHolder.needView
        .getLayoutParams();
    PercentLayoutHelper.PercentLayoutInfo needInfo = needParams.getPercentLayoutInfo();
    // Example: needCount 3 with maxCount 12 gives 0.25, so needView covers a quarter of
    // barLayout's width. The percent info is changed in place on the existing params, so
    // requestLayout is needed for the new width to be measured.
    needInfo.widthPercent = ((float) result.getNeedCount()) / maxCount;
    viewHolder.needView.requestLayout();

    PercentFrameLayout.LayoutParams verifiedParams = (PercentFrameLayout.LayoutParams) viewHolder.verifiedView
        .getLayoutParams();
    PercentLayoutHelper.PercentLayoutInfo verifiedInfo = verifiedParams.getPercentLayoutInfo();
    verifiedInfo.widthPercent = ((float) result.getVerifiedCount()) / maxCount;
    viewHolder.verifiedView.requestLayout();


    if (mOnItemClickListener != null) {
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read at click time rather than taken from position, so it stays
          // correct after earlier rows are removed without this row being rebound.
          checkedIndex = viewHolder.getLayoutPosition();
          mOnItemClickListener.onItemClick(viewHolder.itemView, checkedIndex);
        }
      });

      viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          mOnItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition());
          // Returning true consumes the long press, so no click follows it.
          return true;
        }
      });
    }

  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.projectTv)
    TextView projectTv;
    @BindView(R.id.needView)
    View needView;
    @BindView(R.id.verifiedView)
    View verifiedView;
    @BindView(R.id.verifiedCountTv)
    TextView verifiedCountTv;
    @BindView(R.id.needCountTv)
    TextView needCountTv;
    @BindView(R.id.barLayout)
    PercentFrameLayout barLayout;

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
