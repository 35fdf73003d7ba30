/*
 * Connects the overview activity's fields to views in its layout by id, and sends clicks on the
 * organisation and certificate labels to onViewClicked through a debouncing listener. unbind
 * undoes this by clearing the fields and detaching both listeners. It can run once per binding.
 */
package com.norronex.activity.common.skill;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

import flepsik.github.com.progress_ring.ProgressRingView;

public class OverviewCertificateActivity_ViewBinding implements Unbinder {
  private OverviewCertificateActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners later.
   */
  private View organizationTvView;
  private View certificateTvView;

  public OverviewCertificateActivity_ViewBinding(OverviewCertificateActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public OverviewCertificateActivity_ViewBinding(final OverviewCertificateActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view with
    // this id is missing.
    view = Utils.findRequiredView(source, R.id.organizationTv, "field 'organizationTv' and method 'onViewClicked'");
    target.organizationTv = Utils.castView(view, R.id.organizationTv, "field 'organizationTv'", TextView.class);
    organizationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.certificateTv, "field 'certificateTv' and method 'onViewClicked'");
    target.certificateTv = Utils.castView(view, R.id.certificateTv, "field 'certificateTv'", TextView.class);
    certificateTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ringView = Utils.findRequiredViewAsType(source, R.id.ringView, "field 'ringView'", ProgressRingView.class);
    target.percentTv = Utils.findRequiredViewAsType(source, R.id.percentTv, "field 'percentTv'", TextView.class);
    target.allVerifiedCountTv = Utils.findRequiredViewAsType(source, R.id.allVerifiedCountTv, "field 'allVerifiedCountTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.verifiedCountTv = Utils.findRequiredViewAsType(source, R.id.verifiedCountTv, "field 'verifiedCountTv'", TextView.class);
    target.needCountTv = Utils.findRequiredViewAsType(source, R.id.needCountTv, "field 'needCountTv'", TextView.class);
    target.axisNumberLayout = Utils.findRequiredViewAsType(source, R.id.axisNumberLayout, "field 'axisNumberLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OverviewCertificateActivity target = this.target;
    // A second call finds target null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.organizationTv = null;
    target.certificateTv = null;
    target.ringView = null;
    target.percentTv = null;
    target.allVerifiedCountTv = null;
    target.mRecyclerView = null;
    target.verifiedCountTv = null;
    target.needCountTv = null;
    target.axisNumberLayout = null;

    // The listeners are removed as well as the fields cleared, so the views no longer hold a path
    // back to the activity.
    organizationTvView.setOnClickListener(null);
    organizationTvView = null;
    certificateTvView.setOnClickListener(null);
    certificateTvView = null;
  }
}
