/*
 * Finds the filter headers, list, refresh container, divider, dim layer and tip text of
 * ChargeRecordsActivity under a root view and assigns them to its fields. Clicks on the project,
 * time and type headers all go to one onViewClicked method, which gets the clicked view to tell
 * them apart. The three clicked views are also kept here, so unbind can detach their listeners
 * after clearing the activity's fields.
 */
package com.norronex.activity.common.charge;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;

/**
 * Binds the views and clicks of ChargeRecordsActivity,
 * either from the window's decor view or from a given root.
 */
public class ChargeRecordsActivity_ViewBinding implements Unbinder {
  private ChargeRecordsActivity target;

  /**
   * Held only so unbind can remove this header's click listener; the two fields below serve the
   * same purpose.
   */
  private View projectTvView;

  private View timeTvView;

  private View typeTvView;

  @UiThread
  public ChargeRecordsActivity_ViewBinding(ChargeRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeRecordsActivity_ViewBinding(final ChargeRecordsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description names both
    // the field and the click method, for the error text.
    view = Utils.findRequiredView(source, R.id.projectTv, "field 'projectTv' and method 'onViewClicked'");
    target.projectTv = Utils.castView(view, R.id.projectTv, "field 'projectTv'", TextView.class);
    projectTvView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.timeTv, "field 'timeTv' and method 'onViewClicked'");
    target.timeTv = Utils.castView(view, R.id.timeTv, "field 'timeTv'", TextView.class);
    timeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.typeTv, "field 'typeTv' and method 'onViewClicked'");
    target.typeTv = Utils.castView(view, R.id.typeTv, "field 'typeTv'", TextView.class);
    typeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.dimLayout = Utils.findRequiredViewAsType(source, R.id.dimLayout, "field 'dimLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The layout id is springview in lower case while the field is springView.
    target.springView = Utils.findRequiredViewAsType(source, R.id.springview, "field 'springView'", SpringView.class);
    target.mTipsTxt = Utils.findRequiredViewAsType(source, R.id.tips_txt, "field 'mTipsTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeRecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectTv = null;
    target.timeTv = null;
    target.typeTv = null;
    target.divider = null;
    target.dimLayout = null;
    target.recyclerView = null;
    target.springView = null;
    target.mTipsTxt = null;

    // Listeners are detached before the references are dropped, so a view that is still alive no
    // longer calls back into the activity.
    projectTvView.setOnClickListener(null);
    projectTvView = null;
    timeTvView.setOnClickListener(null);
    timeTvView = null;
    typeTvView.setOnClickListener(null);
    typeTvView = null;
  }
}
