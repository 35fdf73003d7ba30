/*
 * Connects DecorationVerifyActivity's view fields to the layout's views by id, sends clicks on
 * both action buttons to onViewClicked, and undoes all of this in unbind. The constructor looks up
 * each id under the source view and casts it to the field's type. It keeps the two button views so
 * that unbind can detach their listeners. unbind may run once, and a second call throws.
 */
package com.norronex.activity.decoration;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.commonview.Textarea;

import com.aldemex.wyguide.R;

public class DecorationVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private DecorationVerifyActivity target;

  /**
   * Kept only so that unbind can remove the click listeners set on these views.
   */
  private View rejectBtnView;
  private View approveBtnView;

  @UiThread
  public DecorationVerifyActivity_ViewBinding(DecorationVerifyActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DecorationVerifyActivity_ViewBinding(final DecorationVerifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // class. The quoted text names the field in that message.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.menuHouse = Utils.findRequiredViewAsType(source, R.id.menuHouse, "field 'menuHouse'", BlockMenuItem.class);
    target.menuContacts = Utils.findRequiredViewAsType(source, R.id.menuContacts, "field 'menuContacts'", BlockMenuItem.class);
    target.menuMobile = Utils.findRequiredViewAsType(source, R.id.menuMobile, "field 'menuMobile'", BlockMenuItem.class);
    target.decorationTv = Utils.findRequiredViewAsType(source, R.id.decorationTv, "field 'decorationTv'", TextView.class);
    target.extraContentTv = Utils.findRequiredViewAsType(source, R.id.extraContentTv, "field 'extraContentTv'", TextView.class);
    target.showPicTipsTv = Utils.findRequiredViewAsType(source, R.id.showPicTipsTv, "field 'showPicTipsTv'", TextView.class);
    target.menuStartTime = Utils.findRequiredViewAsType(source, R.id.menuStartTime, "field 'menuStartTime'", BlockMenuItem.class);
    target.menuEndTime = Utils.findRequiredViewAsType(source, R.id.menuEndTime, "field 'menuEndTime'", BlockMenuItem.class);
    target.showPicLayout = Utils.findRequiredViewAsType(source, R.id.showPicLayout, "field 'showPicLayout'", ShowPicLayout.class);
    target.showPicLayout2 = Utils.findRequiredViewAsType(source, R.id.showPicLayout2, "field 'showPicLayout2'", ShowPicLayout.class);
    target.etDetailDesc = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'etDetailDesc'", Textarea.class);
    target.addPicLayout = Utils.findRequiredViewAsType(source, R.id.addPicLayout, "field 'addPicLayout'", AddPicLayout.class);
    // Each button is found as a plain view and cast separately, so the same view serves both as
    // the field and as the target of the listener.
    view = Utils.findRequiredView(source, R.id.rejectBtn, "field 'rejectBtn' and method 'onViewClicked'");
    target.rejectBtn = Utils.castView(view, R.id.rejectBtn, "field 'rejectBtn'", Button.class);
    rejectBtnView = view;
    // ButterKnife's debouncing listener ignores a second click that comes before the first has
    // been handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.approveBtn, "field 'approveBtn' and method 'onViewClicked'");
    target.approveBtn = Utils.castView(view, R.id.approveBtn, "field 'approveBtn'", Button.class);
    approveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three containers are bound as plain View, so no cast is needed.
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.extraLayout = Utils.findRequiredView(source, R.id.extraLayout, "field 'extraLayout'");
    target.opinionLayout = Utils.findRequiredView(source, R.id.opinionLayout, "field 'opinionLayout'");
    target.verifyLayout = Utils.findRequiredViewAsType(source, R.id.verifyLayout, "field 'verifyLayout'", LinearLayout.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", LinearLayout.class);
    target.projectTv = Utils.findRequiredViewAsType(source, R.id.projectTv, "field 'projectTv'", TextView.class);
    target.houseTv = Utils.findRequiredViewAsType(source, R.id.houseTv, "field 'houseTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.nameMobileTv = Utils.findRequiredViewAsType(source, R.id.nameMobileTv, "field 'nameMobileTv'", TextView.class);
    target.decorationTv2 = Utils.findRequiredViewAsType(source, R.id.decorationTv2, "field 'decorationTv2'", TextView.class);
    target.timeRangeTv = Utils.findRequiredViewAsType(source, R.id.timeRangeTv, "field 'timeRangeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DecorationVerifyActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.menuHouse = null;
    target.menuContacts = null;
    target.menuMobile = null;
    target.decorationTv = null;
    target.extraContentTv = null;
    target.showPicTipsTv = null;
    target.menuStartTime = null;
    target.menuEndTime = null;
    target.showPicLayout = null;
    target.showPicLayout2 = null;
    target.etDetailDesc = null;
    target.addPicLayout = null;
    target.rejectBtn = null;
    target.approveBtn = null;
    target.bottomLayout = null;
    target.extraLayout = null;
    target.opinionLayout = null;
    target.verifyLayout = null;
    target.detailLayout = null;
    target.projectTv = null;
    target.houseTv = null;
    target.statusTv = null;
    target.nameMobileTv = null;
    target.decorationTv2 = null;
    target.timeRangeTv = null;

    // Removing the listeners drops their references back to the activity through the captured
    // target.
    rejectBtnView.setOnClickListener(null);
    rejectBtnView = null;
    approveBtnView.setOnClickListener(null);
    approveBtnView = null;
  }
}
