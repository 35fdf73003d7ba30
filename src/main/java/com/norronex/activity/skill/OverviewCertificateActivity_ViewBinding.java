/*
 * Connects an OverviewCertificateActivity to its views. The constructor looks up each required
 * view under the given source view, stores it in the matching field of the activity, and sends
 * clicks on organizationTv and certificateTv to onViewClicked. unbind undoes this by clearing the
 * fields and detaching the two listeners, and may run only once.
 */
package com.norronex.activity.skill;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

import flepsik.github.com.progress_ring.ProgressRingView;

public class OverviewCertificateActivity_ViewBinding implements Unbinder {
  private OverviewCertificateActivity target;

  /**
   * Holds the organizationTv view so unbind can detach its click listener.
   */
  private View view2131297379;

  /**
   * Holds the certificateTv view for the same reason.
   */
  private View view2131296543;

  @UiThread
  public OverviewCertificateActivity_ViewBinding(OverviewCertificateActivity target) {
    // Binding from the activity alone searches its whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverviewCertificateActivity_ViewBinding(final OverviewCertificateActivity target, View source) {
    this.target = target;

    View view;
    // If a required view is absent from the source, the lookup fails with the given description
    // naming the field.
    view = Utils.findRequiredView(source, R.id.organizationTv, "field 'organizationTv' and method 'onViewClicked'");
    target.organizationTv = Utils.castView(view, R.id.organizationTv, "field 'organizationTv'", TextView.class);
    view2131297379 = view;
    // The debouncing listener lets only one of several rapid taps through. Both views share
    // onViewClicked, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.certificateTv, "field 'certificateTv' and method 'onViewClicked'");
    target.certificateTv = Utils.castView(view, R.id.certificateTv, "field 'certificateTv'", TextView.class);
    view2131296543 = view;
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
  @CallSuper
  public void unbind() {
    OverviewCertificateActivity target = this.target;
    // A second call throws, since target is cleared on the first.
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

    // Listeners are removed so the detached views no longer call into the activity.
    view2131297379.setOnClickListener(null);
    view2131297379 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
  }
}
