/*
 * Binds the activity's list and empty-tip views from a root view and sends empty-tip clicks to
 * onViewClicked; unbind undoes each step and may run only once.
 */
package com.norronex.activity.common.task.PreTaskReport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

/**
 * The view binding ButterKnife.bind looks up for PreTaskReportActivity: the list, and the empty
 * tip that also retries.
 */
public class PreTaskReportActivity_ViewBinding implements Unbinder {
  private PreTaskReportActivity target;

  private View emptyDataTipsView;

  @UiThread
  public PreTaskReportActivity_ViewBinding(PreTaskReportActivity target) {
    // Without a root view, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreTaskReportActivity_ViewBinding(final PreTaskReportActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // findRequiredView throws if the id is missing from source; the message names the field and
    // the click method that both depend on this view.
    view = Utils.findRequiredView(source, R.id.empty_data_tips, "field 'emptyDataTips' and method 'onViewClicked'");
    target.emptyDataTips = Utils.castView(view, R.id.empty_data_tips, "field 'emptyDataTips'", TextView.class);
    // Kept so that unbind can detach the click listener later.
    emptyDataTipsView = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap on the tip does not
    // start two retries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreTaskReportActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyDataTips = null;

    // Clearing the listener drops its captured reference to target, so the view no longer keeps
    // the activity alive.
    emptyDataTipsView.setOnClickListener(null);
    emptyDataTipsView = null;
  }
}
