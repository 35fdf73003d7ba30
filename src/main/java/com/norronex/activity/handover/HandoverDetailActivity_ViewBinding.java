/*
 * Looks up eighteen views of the handover detail screen under a root view and stores each one in
 * the matching HandoverDetailActivity field. unbind clears them all. Unlike the comment screen
 * binding, it attaches no click listeners.
 */
package com.norronex.activity.handover;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.ShowPicLayout;
import com.aldemex.wyguide.R;

public class HandoverDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which clears it so that a second call is refused.
   */
  private HandoverDetailActivity target;

  @UiThread
  public HandoverDetailActivity_ViewBinding(HandoverDetailActivity target) {
    // With no explicit root, the activity window's decor view is searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandoverDetailActivity_ViewBinding(HandoverDetailActivity target, View source) {
    this.target = target;

    target.menuNo = Utils.findRequiredViewAsType(source, R.id.menuNo, "field 'menuNo'", BlockMenuItem.class);
    target.menuName = Utils.findRequiredViewAsType(source, R.id.menuName, "field 'menuName'", BlockMenuItem.class);
    target.menuGrid = Utils.findRequiredViewAsType(source, R.id.menuGrid, "field 'menuGrid'", BlockMenuItem.class);
    target.menuHandoverDate = Utils.findRequiredViewAsType(source, R.id.menuHandoverDate, "field 'menuHandoverDate'", BlockMenuItem.class);
    target.menuHandoverReason = Utils.findRequiredViewAsType(source, R.id.menuHandoverReason, "field 'menuHandoverReason'", BlockMenuItem.class);
    // Several menu rows have a paired TextView (reasonTv, onlineDataTv and memoTv) that is bound
    // separately from its BlockMenuItem.
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reasonTv, "field 'reasonTv'", TextView.class);
    target.menuNewKeeper = Utils.findRequiredViewAsType(source, R.id.menuNewKeeper, "field 'menuNewKeeper'", BlockMenuItem.class);
    target.menuHandoverOnlineData = Utils.findRequiredViewAsType(source, R.id.menuHandoverOnlineData, "field 'menuHandoverOnlineData'", BlockMenuItem.class);
    target.onlineDataTv = Utils.findRequiredViewAsType(source, R.id.onlineDataTv, "field 'onlineDataTv'", TextView.class);
    target.menuMemo = Utils.findRequiredViewAsType(source, R.id.menuMemo, "field 'menuMemo'", BlockMenuItem.class);
    target.memoTv = Utils.findRequiredViewAsType(source, R.id.memoTv, "field 'memoTv'", TextView.class);
    target.showPicLayout = Utils.findRequiredViewAsType(source, R.id.showPicLayout, "field 'showPicLayout'", ShowPicLayout.class);
    target.menuChoseKeeper = Utils.findRequiredViewAsType(source, R.id.menuChoseKeeper, "field 'menuChoseKeeper'", BlockMenuItem.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.timelineLayout = Utils.findRequiredViewAsType(source, R.id.timelineLayout, "field 'timelineLayout'", LinearLayout.class);
    // The red and green buttons are only stored; no click handling is wired to them here.
    target.redBtn = Utils.findRequiredViewAsType(source, R.id.redBtn, "field 'redBtn'", Button.class);
    target.greenBtn = Utils.findRequiredViewAsType(source, R.id.greenBtn, "field 'greenBtn'", Button.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HandoverDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views once it is unbound.
    target.menuNo = null;
    target.menuName = null;
    target.menuGrid = null;
    target.menuHandoverDate = null;
    target.menuHandoverReason = null;
    target.reasonTv = null;
    target.menuNewKeeper = null;
    target.menuHandoverOnlineData = null;
    target.onlineDataTv = null;
    target.menuMemo = null;
    target.memoTv = null;
    target.showPicLayout = null;
    target.menuChoseKeeper = null;
    target.recyclerView = null;
    target.timelineLayout = null;
    target.redBtn = null;
    target.greenBtn = null;
    target.bottomLayout = null;
  }
}
