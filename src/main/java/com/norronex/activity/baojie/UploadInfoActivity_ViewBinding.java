/*
 * Binds UploadInfoActivity's annotated fields to views found by ID under a root view, and routes
 * clicks on rankMenu and taskTypeMenu to onViewClicked through debouncing listeners. The
 * one-argument constructor uses the window's decor view as the root. unbind nulls every bound
 * field, detaches both click listeners and throws if the bindings were already cleared.
 */
package com.norronex.activity.baojie;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class UploadInfoActivity_ViewBinding implements Unbinder {
  private UploadInfoActivity target;

  /**
   * Kept so unbind can detach this view's click listener.
   */
  private View view7f0904df;

  private View view7f0906bc;

  @UiThread
  public UploadInfoActivity_ViewBinding(UploadInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadInfoActivity_ViewBinding(final UploadInfoActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field if the ID is absent from the layout or the view has
    // another type.
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.rankMenu, "field 'rankMenu' and method 'onViewClicked'");
    target.rankMenu = Utils.castView(view, R.id.rankMenu, "field 'rankMenu'", BlockMenuItem.class);
    view7f0904df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addPicLayout = Utils.findRequiredViewAsType(source, R.id.addPic_layout, "field 'addPicLayout'", AddPicLayout.class);
    target.backUpStar = Utils.findRequiredViewAsType(source, R.id.backUpStar, "field 'backUpStar'", TextView.class);
    target.textarea = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'textarea'", Textarea.class);
    view = Utils.findRequiredView(source, R.id.taskTypeMenu, "field 'taskTypeMenu' and method 'onViewClicked'");
    target.taskTypeMenu = Utils.castView(view, R.id.taskTypeMenu, "field 'taskTypeMenu'", BlockMenuItem.class);
    view7f0906bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.taskTypeTv = Utils.findRequiredViewAsType(source, R.id.taskTypeTv, "field 'taskTypeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadInfoActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.rankMenu = null;
    target.addPicLayout = null;
    target.backUpStar = null;
    target.textarea = null;
    target.taskTypeMenu = null;
    target.taskTypeTv = null;

    view7f0904df.setOnClickListener(null);
    view7f0904df = null;
    view7f0906bc.setOnClickListener(null);
    view7f0906bc = null;
  }
}
