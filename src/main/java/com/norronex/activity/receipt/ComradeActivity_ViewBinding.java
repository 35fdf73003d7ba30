/*
 * Stores the name item, time item and submit button of ComradeActivity and sends their debounced
 * clicks to the activity. The two items call onViewClicked with the tapped view, so one handler
 * can tell them apart. Submit calls the overload with no arguments. unbind nulls the fields and
 * listeners and may run only once.
 */
package com.norronex.activity.receipt;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

/**
 * Binds the views and clicks of ComradeActivity,
 * either from the window's decor view or from a given root.
 */
public class ComradeActivity_ViewBinding implements Unbinder {
  private ComradeActivity target;

  /**
   * The three raw views are kept here so that unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View nameItemView;

  private View timeItemView;

  private View submitView;

  @UiThread
  public ComradeActivity_ViewBinding(ComradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComradeActivity_ViewBinding(final ComradeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.name_item, "field 'nameItem' and method 'onViewClicked'");
    // castView throws, naming the field, if the view at name_item is not a BlockMenuItem.
    target.nameItem = Utils.castView(view, R.id.name_item, "field 'nameItem'", BlockMenuItem.class);
    nameItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; the shared handler branches on it to tell the name item from the
        // time item.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_item, "field 'timeItem' and method 'onViewClicked'");
    target.timeItem = Utils.castView(view, R.id.time_item, "field 'timeItem'", BlockMenuItem.class);
    timeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Submit goes to the overload with no arguments, so it needs no view check.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ComradeActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws instead of nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameItem = null;
    target.timeItem = null;
    target.submit = null;

    nameItemView.setOnClickListener(null);
    nameItemView = null;
    timeItemView.setOnClickListener(null);
    timeItemView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
