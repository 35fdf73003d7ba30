/*
 * Binds the report detail activity's view fields to views found under a root view, and routes
 * clicks on the originTaskMenu view to the activity's onViewClicked through a debouncing listener.
 * The one-argument constructor uses the activity window's decor view as that root. After
 * construction every field is set. unbind reverses this by nulling every bound field and removing
 * the click listener, and it may run once only.
 */
package com.norronex.activity.baojie;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class RiBaoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards is how unbind detects that the bindings were
   * already cleared.
   */
  private RiBaoDetailActivity target;

  /**
   * Kept apart from the activity field so that unbind can still reach the view and remove its
   * listener.
   */
  private View originTaskMenuView;

  @UiThread
  public RiBaoDetailActivity_ViewBinding(RiBaoDetailActivity target) {
    // The decor view is the top of the window's hierarchy, so every id in the activity's content
    // can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiBaoDetailActivity_ViewBinding(final RiBaoDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent or the view has
    // another type. Field names need not match ids: bizTaskNoTv binds R.id.taskNoTv.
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
    // Looked up once as a plain View and then cast, so the same instance becomes the field and
    // carries the listener.
    View view = Utils.findRequiredView(source, R.id.originTaskMenu, "field 'originTaskMenu' and method 'onViewClicked'");
    target.originTaskMenu = Utils.castView(view, R.id.originTaskMenu, "field 'originTaskMenu'", BlockMenuItem.class);
    originTaskMenuView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not call onViewClicked
    // twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.reloadLayout = Utils.findRequiredViewAsType(source, R.id.reload_layout, "field 'reloadLayout'", LinearLayout.class);
    target.taskProgressLayout = Utils.findRequiredViewAsType(source, R.id.taskProgressLayout, "field 'taskProgressLayout'", LinearLayout.class);
    target.backupLabelTv = Utils.findRequiredViewAsType(source, R.id.backupLabelTv, "field 'backupLabelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiBaoDetailActivity target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call takes the exception path above.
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

    // Removing the listener drops the anonymous listener, and with it its reference to the
    // activity.
    originTaskMenuView.setOnClickListener(null);
    originTaskMenuView = null;
  }
}
