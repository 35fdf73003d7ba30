/*
 * Looks up each view of a certificate overview row by resource id and assigns it to the matching
 * holder field, then sets those fields back to null on unbind. The constructor must run before
 * unbind, and unbind may run only once per instance.
 */
package com.norronex.activity.common.skill.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class OverviewCertificateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OverviewCertificateAdapter.ViewHolder target;

  public OverviewCertificateAdapter$ViewHolder_ViewBinding(
      OverviewCertificateAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing from the inflated
    // row. The typed lookups also throw if the view is not of the requested class.
    target.projectTv = Utils.findRequiredViewAsType(source, R.id.projectTv, "field 'projectTv'", TextView.class);
    target.needView = Utils.findRequiredView(source, R.id.needView, "field 'needView'");
    target.verifiedView = Utils.findRequiredView(source, R.id.verifiedView, "field 'verifiedView'");
    target.verifiedCountTv = Utils.findRequiredViewAsType(source, R.id.verifiedCountTv, "field 'verifiedCountTv'", TextView.class);
    target.needCountTv = Utils.findRequiredViewAsType(source, R.id.needCountTv, "field 'needCountTv'", TextView.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.barLayout, "field 'barLayout'", PercentFrameLayout.class);
  }

  @Override
  public void unbind() {
    OverviewCertificateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call fails the check above and throws.
    this.target = null;

    target.projectTv = null;
    target.needView = null;
    target.verifiedView = null;
    target.verifiedCountTv = null;
    target.needCountTv = null;
    target.barLayout = null;
  }
}
