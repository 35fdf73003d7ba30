/*
 * Fills each view field of an OverviewCertificateAdapter.ViewHolder from its inflated row, and
 * clears those fields again. The constructor looks up each id under source with ButterKnife's
 * Utils, which throws an IllegalStateException naming the field when a required view is absent or
 * has the wrong type. unbind nulls the stored target first, so binding and unbinding must happen
 * in that order and only once each.
 */
package com.norronex.activity.skill.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentFrameLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class OverviewCertificateAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null here marks that unbind has already run.
   */
  private OverviewCertificateAdapter.ViewHolder target;

  @UiThread
  public OverviewCertificateAdapter$ViewHolder_ViewBinding(OverviewCertificateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field text is used only in the error message when the lookup fails.
    target.projectTv = Utils.findRequiredViewAsType(source, R.id.projectTv, "field 'projectTv'", TextView.class);
    target.needView = Utils.findRequiredView(source, R.id.needView, "field 'needView'");
    target.verifiedView = Utils.findRequiredView(source, R.id.verifiedView, "field 'verifiedView'");
    target.verifiedCountTv = Utils.findRequiredViewAsType(source, R.id.verifiedCountTv, "field 'verifiedCountTv'", TextView.class);
    target.needCountTv = Utils.findRequiredViewAsType(source, R.id.needCountTv, "field 'needCountTv'", TextView.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.barLayout, "field 'barLayout'", PercentFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverviewCertificateAdapter.ViewHolder target = this.target;
    // A second unbind call lands here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectTv = null;
    target.needView = null;
    target.verifiedView = null;
    target.verifiedCountTv = null;
    target.needCountTv = null;
    target.barLayout = null;
  }
}
