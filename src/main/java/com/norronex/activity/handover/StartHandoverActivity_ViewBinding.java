/*
 * Connects the views of StartHandoverActivity's layout to its fields and sends clicks on six of
 * them to its single onViewClicked method, following the ButterKnife Unbinder contract. The
 * constructor looks up each view by resource id inside the given source view and stores it on the
 * target. For each clickable view it also keeps its own reference, so the listener can be detached
 * later. unbind must be called once, after binding. It nulls every bound field on the target and
 * clears the six click listeners, and a second call throws.
 */
package com.norronex.activity.handover;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class StartHandoverActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and a null value is how a repeated unbind is
   * detected.
   */
  private StartHandoverActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove this view's listener after the
   * target fields have been nulled; the other five click-view fields work the same way.
   */
  private View menuNameClickView;

  private View menuHandoverDateClickView;

  private View menuHandoverReasonClickView;

  private View submitBtnClickView;

  private View menuNewKeeperClickView;

  private View recordIvClickView;

  /**
   * Binds against the window's decor view, so every id is searched in the activity's whole view
   * tree.
   */
  public StartHandoverActivity_ViewBinding(StartHandoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartHandoverActivity_ViewBinding(final StartHandoverActivity target, View source) {
    this.target = target;

    View view;
    // If this id is not in the layout, the lookup throws with this description, so the fault shows
    // at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.menuName, "field 'menuName' and method 'onViewClicked'");
    target.menuName = Utils.castView(view, R.id.menuName, "field 'menuName'", BlockMenuItem.class);
    menuNameClickView = view;
    // Every clickable view calls the same onViewClicked, so the activity must tell them apart by
    // the view passed in. The debouncing listener drops a further click that arrives before it
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so they need no extra field for
    // unbind to clean up.
    target.gridTv = Utils.findRequiredViewAsType(source, R.id.gridTv, "field 'gridTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menuHandoverDate, "field 'menuHandoverDate' and method 'onViewClicked'");
    target.menuHandoverDate = Utils.castView(view, R.id.menuHandoverDate, "field 'menuHandoverDate'", BlockMenuItem.class);
    menuHandoverDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuHandoverReason, "field 'menuHandoverReason' and method 'onViewClicked'");
    target.menuHandoverReason = Utils.castView(view, R.id.menuHandoverReason, "field 'menuHandoverReason'", BlockMenuItem.class);
    menuHandoverReasonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.memoEt = Utils.findRequiredViewAsType(source, R.id.memoEt, "field 'memoEt'", Textarea.class);
    target.addPicLayout = Utils.findRequiredViewAsType(source, R.id.addPic_layout, "field 'addPicLayout'", AddPicLayout.class);
    target.ccRecyclerView = Utils.findRequiredViewAsType(source, R.id.ccRecyclerView, "field 'ccRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.menuOnlineData = Utils.findRequiredViewAsType(source, R.id.menuOnlineData, "field 'menuOnlineData'", BlockMenuItem.class);
    view = Utils.findRequiredView(source, R.id.menuNewKeeper, "field 'menuNewKeeper' and method 'onViewClicked'");
    target.menuNewKeeper = Utils.castView(view, R.id.menuNewKeeper, "field 'menuNewKeeper'", BlockMenuItem.class);
    menuNewKeeperClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recordIv, "field 'recordIv' and method 'onViewClicked'");
    target.recordIv = Utils.castView(view, R.id.recordIv, "field 'recordIv'", ImageView.class);
    recordIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityRoot = Utils.findRequiredViewAsType(source, R.id.activityRoot, "field 'activityRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StartHandoverActivity target = this.target;
    // Throwing, rather than returning quietly, makes a second unbind fail visibly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the cleanup, so any later call is rejected even if a
    // step below throws.
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views once bindings are
    // released.
    target.menuName = null;
    target.gridTv = null;
    target.menuHandoverDate = null;
    target.menuHandoverReason = null;
    target.memoEt = null;
    target.addPicLayout = null;
    target.ccRecyclerView = null;
    target.recyclerView = null;
    target.submitBtn = null;
    target.menuOnlineData = null;
    target.menuNewKeeper = null;
    target.recordIv = null;
    target.activityRoot = null;

    // Listeners are removed before the references are dropped, so these views can no longer call
    // back into the activity.
    menuNameClickView.setOnClickListener(null);
    menuNameClickView = null;
    menuHandoverDateClickView.setOnClickListener(null);
    menuHandoverDateClickView = null;
    menuHandoverReasonClickView.setOnClickListener(null);
    menuHandoverReasonClickView = null;
    submitBtnClickView.setOnClickListener(null);
    submitBtnClickView = null;
    menuNewKeeperClickView.setOnClickListener(null);
    menuNewKeeperClickView = null;
    recordIvClickView.setOnClickListener(null);
    recordIvClickView = null;
  }
}
