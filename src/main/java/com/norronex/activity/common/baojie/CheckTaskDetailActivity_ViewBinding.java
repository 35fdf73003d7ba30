/*
 * Binds the views of a CheckTaskDetailActivity into its fields and later releases them. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * under source, casts the view to the field's type and stores it on the target, then hooks the
 * originTaskMenu view to the target's onViewClicked through a debouncing listener. unbind may run
 * once: it clears the target reference, nulls each bound field and removes the click listener.
 */
package com.norronex.activity.common.baojie;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class CheckTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private CheckTaskDetailActivity target;

  /**
   * Kept apart from the target's field so unbind can still reach this view to remove its listener
   * after that field has been nulled.
   */
  private View originTaskMenuView;

  public CheckTaskDetailActivity_ViewBinding(CheckTaskDetailActivity target) {
    // Uses the whole window as the search root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CheckTaskDetailActivity_ViewBinding(final CheckTaskDetailActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent from the layout or the
    // view has another type. Field and id names need not match: bizTaskNoTv is read from taskNo.
    target.bizTaskNoTv = Utils.findRequiredViewAsType(source, R.id.taskNoTv, "field 'bizTaskNoTv'", TextView.class);
    target.movingLabelTv = Utils.findRequiredViewAsType(source, R.id.movingLabelTv, "field 'movingLabelTv'", TextView.class);
    target.houseTimeTv = Utils.findRequiredViewAsType(source, R.id.houseTimeTv, "field 'houseTimeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.mWorkerLL = Utils.findRequiredViewAsType(source, R.id.worker_ll, "field 'mWorkerLL'", LinearLayout.class);
    target.mWorkerContentLL = Utils.findRequiredViewAsType(source, R.id.worker_content_ll, "field 'mWorkerContentLL'", LinearLayout.class);
    target.mWorkerTaskProgressLayout = Utils.findRequiredViewAsType(source, R.id.worker_taskProgressLayout, "field 'mWorkerTaskProgressLayout'", LinearLayout.class);
    target.mWorkerLlTimeline = Utils.findRequiredViewAsType(source, R.id.worker_ll_timeline, "field 'mWorkerLlTimeline'", LinearLayout.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    target.mCheckLl = Utils.findRequiredViewAsType(source, R.id.check_ll, "field 'mCheckLl'", LinearLayout.class);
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
    // This view both fills a field and takes a click handler, so it is fetched untyped first, then
    // cast, and the raw view is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.originTaskMenu, "field 'originTaskMenu' and method 'onViewClicked'");
    target.originTaskMenu = Utils.castView(view, R.id.originTaskMenu, "field 'originTaskMenu'", BlockMenuItem.class);
    originTaskMenuView = view;
    // The debouncing listener ignores a repeat click that comes in before the previous one has
    // been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // This id comes from the com.aldemex.baseui resource class, not the app's own R.
    target.iv = Utils.findRequiredViewAsType(source, com.aldemex.baseui.R.id.iv, "field 'iv'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.reloadLayout = Utils.findRequiredViewAsType(source, R.id.reload_layout, "field 'reloadLayout'", LinearLayout.class);
    target.taskProgressLayout = Utils.findRequiredViewAsType(source, R.id.taskProgressLayout, "field 'taskProgressLayout'", LinearLayout.class);
    target.backupLabelTv = Utils.findRequiredViewAsType(source, R.id.backupLabelTv, "field 'backupLabelTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckTaskDetailActivity target = this.target;
    // The target is cleared right after this check, so a repeat call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the activity holds no view references, so none of these fields may be used
    // until it is bound again.
    target.bizTaskNoTv = null;
    target.movingLabelTv = null;
    target.houseTimeTv = null;
    target.statusTv = null;
    target.mWorkerLL = null;
    target.mWorkerContentLL = null;
    target.mWorkerTaskProgressLayout = null;
    target.mWorkerLlTimeline = null;
    target.mTipsTv = null;
    target.mCheckLl = null;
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

    // The anonymous listener holds the target, so removing it drops the view's link back to the
    // activity.
    originTaskMenuView.setOnClickListener(null);
    originTaskMenuView = null;
  }
}
