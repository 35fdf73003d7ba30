/*
 * Binds twenty fields of RiBaoDetailActivity to views under a source view, and gives one of them,
 * the origin task menu, a click handler that calls the activity's no-argument onViewClicked.
 * unbind clears those fields and that one listener, and after that the binding cannot be used
 * again. Every lookup is required, so the layout must hold each id with a matching view type or
 * construction throws.
 */
package com.norronex.activity.common.baojie;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class RiBaoDetailActivity_ViewBinding implements Unbinder {
  private RiBaoDetailActivity target;

  private View originTaskMenuView;

  @UiThread
  public RiBaoDetailActivity_ViewBinding(RiBaoDetailActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiBaoDetailActivity_ViewBinding(final RiBaoDetailActivity target, View source) {
    this.target = target;

    View view;
    // A field name need not match its id: bizTaskNoTv is found under R.id.taskNoTv. The string
    // argument names the field in the error raised when the view is missing or of the wrong type.
    target.bizTaskNoTv = Utils.findRequiredViewAsType(source, R.id.taskNoTv, "field 'bizTaskNoTv'", TextView.class);
    target.movingLabelTv = Utils.findRequiredViewAsType(source, R.id.movingLabelTv, "field 'movingLabelTv'", TextView.class);
    target.houseTimeTv = Utils.findRequiredViewAsType(source, R.id.houseTimeTv, "field 'houseTimeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.specialTv = Utils.findRequiredViewAsType(source, R.id.specialTv, "field 'specialTv'", TextView.class);
    target.fixedLabelTv = Utils.findRequiredViewAsType(source, R.id.fixedLabelTv, "field 'fixedLabelTv'", TextView.class);
    target.lastCleanTimeTv = Utils.findRequiredViewAsType(source, R.id.lastCleanTimeTv, "field 'lastCleanTimeTv'", TextView.class);
    target.todayCleanTimeTv = Utils.findRequiredViewAsType(source, R.id.todayCleanTimeTv, "field 'todayCleanTimeTv'", TextView.class);
    target.alternativeLabelTv = Utils.findRequiredViewAsType(source, R.id.alternativeLabelTv, "field 'alternativeLabelTv'", TextView.class);
    target.rankStampIv = Utils.findRequiredViewAsType(source, R.id.rankStampIv, "field 'rankStampIv'", ImageView.class);
    target.timelineLayout = Utils.findRequiredViewAsType(source, R.id.ll_timeline, "field 'timelineLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottomLayout'", LinearLayout.class);
    target.fixedLayout = Utils.findRequiredViewAsType(source, R.id.fixedLayout, "field 'fixedLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The menu is first looked up as a plain View so the same reference can be cast into the field
    // and also kept in originTaskMenuView, where unbind removes its listener.
    view = Utils.findRequiredView(source, R.id.originTaskMenu, "field 'originTaskMenu' and method 'onViewClicked'");
    target.originTaskMenu = Utils.castView(view, R.id.originTaskMenu, "field 'originTaskMenu'", BlockMenuItem.class);
    originTaskMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, because the activity's handler takes no arguments.
        target.onViewClicked();
      }
    });
    // This id comes from the com.aldemex.baseui R class rather than the app's, so the layout must
    // include that module's view.
    target.iv = Utils.findRequiredViewAsType(source, com.aldemex.baseui.R.id.iv, "field 'iv'", ImageView.class);
    // btn and reload_layout are looked up with the app's own R ids, unlike iv above.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.reloadLayout = Utils.findRequiredViewAsType(source, R.id.reload_layout, "field 'reloadLayout'", LinearLayout.class);
    target.taskProgressLayout = Utils.findRequiredViewAsType(source, R.id.taskProgressLayout, "field 'taskProgressLayout'", LinearLayout.class);
    target.backupLabelTv = Utils.findRequiredViewAsType(source, R.id.backupLabelTv, "field 'backupLabelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    RiBaoDetailActivity target = this.target;
    // Unbinding twice throws instead of setting fields that are already null to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bizTaskNoTv = null;
    target.movingLabelTv = null;
    target.houseTimeTv = null;
    target.statusTv = null;
    target.specialTv = null;
    target.fixedLabelTv = null;
    target.lastCleanTimeTv = null;
    target.todayCleanTimeTv = null;
    target.alternativeLabelTv = null;
    target.rankStampIv = null;
    target.timelineLayout = null;
    target.bottomLayout = null;
    target.fixedLayout = null;
    target.recyclerView = null;
    target.originTaskMenu = null;
    target.iv = null;
    target.btn = null;
    target.reloadLayout = null;
    target.taskProgressLayout = null;
    target.backupLabelTv = null;

    // Only the origin task menu had a listener, so it is the only view whose click handler is
    // removed.
    originTaskMenuView.setOnClickListener(null);
    originTaskMenuView = null;
  }
}
