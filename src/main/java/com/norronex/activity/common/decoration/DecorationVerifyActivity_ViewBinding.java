/*
 * Looks up each view of the decoration verify screen in a root view and stores it in a field on
 * the target activity, using Butterknife's Utils, which throws when a required id is missing or
 * has the wrong class. The reject and approve buttons also get debounced click listeners. Both
 * listeners forward to the activity's one onViewClicked handler, so that handler must tell the
 * buttons apart by the view it receives. unbind undoes the binding: it nulls each field, detaches
 * both listeners and can run only once per binding.
 */
package com.norronex.activity.common.decoration;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valletra.R;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.commonview.Textarea;

public class DecorationVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where setting it to null also marks the binding as cleared; unbind checks
   * this before doing anything else.
   */
  private DecorationVerifyActivity target;

  /**
   * Kept so unbind can still reach the reject button to remove its click listener after the
   * activity's own field has been nulled.
   */
  private View rejectBtnView;
  private View approveBtnView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the first required lookup throws.
   */
  public DecorationVerifyActivity_ViewBinding(DecorationVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view can serve as the search root. The string argument only names the field in the
   * exception thrown when a lookup fails.
   */
  public DecorationVerifyActivity_ViewBinding(final DecorationVerifyActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.menuHouse = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.menuHouse, "field 'menuHouse'", BlockMenuItem.class);
    target.menuContacts = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.menuContacts, "field 'menuContacts'", BlockMenuItem.class);
    target.menuMobile = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.menuMobile, "field 'menuMobile'", BlockMenuItem.class);
    target.decorationTv = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.decorationTv, "field 'decorationTv'", TextView.class);
    target.extraContentTv = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.extraContentTv, "field 'extraContentTv'", TextView.class);
    target.showPicTipsTv = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.showPicTipsTv, "field 'showPicTipsTv'", TextView.class);
    target.menuStartTime = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.menuStartTime, "field 'menuStartTime'", BlockMenuItem.class);
    target.menuEndTime = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.menuEndTime, "field 'menuEndTime'", BlockMenuItem.class);
    target.showPicLayout = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.showPicLayout, "field 'showPicLayout'", ShowPicLayout.class);
    target.showPicLayout2 = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.showPicLayout2, "field 'showPicLayout2'", ShowPicLayout.class);
    target.etDetailDesc = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.et_detail_desc, "field 'etDetailDesc'", Textarea.class);
    target.addPicLayout = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.addPicLayout, "field 'addPicLayout'", AddPicLayout.class);
    // A single local is reused for both buttons because each raw View is needed twice: once cast
    // into the field and once to attach the listener.
    View view;
    view = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.rejectBtn, "field 'rejectBtn' and method 'onViewClicked'");
    target.rejectBtn = Utils.castView(view, com.aldemex.wyguide.R.id.rejectBtn, "field 'rejectBtn'", Button.class);
    rejectBtnView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after a previous one, so a
    // quick double tap on reject calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.approveBtn, "field 'approveBtn' and method 'onViewClicked'");
    target.approveBtn = Utils.castView(view, com.aldemex.wyguide.R.id.approveBtn, "field 'approveBtn'", Button.class);
    approveBtnView = view;
    // Uses the same handler as reject; onViewClicked gets the clicked view and must branch on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three are stored as plain View with no class check, so any widget with these ids is
    // accepted.
    target.bottomLayout = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.bottomLayout, "field 'bottomLayout'");
    target.extraLayout = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.extraLayout, "field 'extraLayout'");
    target.opinionLayout = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.opinionLayout, "field 'opinionLayout'");
    target.verifyLayout = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.verifyLayout, "field 'verifyLayout'", LinearLayout.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.detailLayout, "field 'detailLayout'", LinearLayout.class);
    target.projectTv = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.projectTv, "field 'projectTv'", TextView.class);
    target.houseTv = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.houseTv, "field 'houseTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.statusTv, "field 'statusTv'", TextView.class);
    target.nameMobileTv = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.nameMobileTv, "field 'nameMobileTv'", TextView.class);
    target.decorationTv2 = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.decorationTv2, "field 'decorationTv2'", TextView.class);
    target.timeRangeTv = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.timeRangeTv, "field 'timeRangeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared first; a second call then finds null and throws
    // IllegalStateException.
    DecorationVerifyActivity target = this.target;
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

    // The listeners are removed through the saved views because target.rejectBtn and
    // target.approveBtn are already null; otherwise the anonymous listeners would keep a reference
    // to the activity.
    rejectBtnView.setOnClickListener(null);
    rejectBtnView = null;
    approveBtnView.setOnClickListener(null);
    approveBtnView = null;
  }
}
