/*
 * Connects NoticeActionActivity's annotated fields and menu clicks to the views of its layout, and
 * can undo this. The constructor finds each required view under source, casts it into the matching
 * field, and for the three menus keeps the view and attaches a debouncing listener that calls
 * onViewClicked. unbind clears the fields, detaches those listeners and can run only once.
 */
package com.norronex.activity.paymentNotice;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class NoticeActionActivity_ViewBinding implements Unbinder {
  private NoticeActionActivity target;

  private View view2131298206;

  private View view2131298271;

  private View view2131297722;

  @UiThread
  public NoticeActionActivity_ViewBinding(NoticeActionActivity target) {
    // With no root given, the search starts from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActionActivity_ViewBinding(final NoticeActionActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field and method if the layout has no such view.
    view = Utils.findRequiredView(source, R.id.typeMenu, "field 'typeMenu' and method 'onViewClicked'");
    target.typeMenu = Utils.castView(view, R.id.typeMenu, "field 'typeMenu'", BlockMenuItem.class);
    // The view is kept so unbind can later remove its click listener.
    view2131298206 = view;
    // Debouncing ignores a repeat tap that comes straight after the first, so one tap does not
    // open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wayMenu, "field 'wayMenu' and method 'onViewClicked'");
    target.wayMenu = Utils.castView(view, R.id.wayMenu, "field 'wayMenu'", BlockMenuItem.class);
    view2131298271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.photoTipsMenu = Utils.findRequiredViewAsType(source, R.id.photoTipsMenu, "field 'photoTipsMenu'", BlockMenuItem.class);
    target.addPicLayout = Utils.findRequiredViewAsType(source, R.id.addPic_layout, "field 'addPicLayout'", AddPicLayout.class);
    view = Utils.findRequiredView(source, R.id.reasonMenu, "field 'reasonMenu' and method 'onViewClicked'");
    target.reasonMenu = Utils.castView(view, R.id.reasonMenu, "field 'reasonMenu'", BlockMenuItem.class);
    view2131297722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etDetailDesc = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'etDetailDesc'", Textarea.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActionActivity target = this.target;
    // A second call finds target already null and throws, so unbind must not be called twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeMenu = null;
    target.wayMenu = null;
    target.photoTipsMenu = null;
    target.addPicLayout = null;
    target.reasonMenu = null;
    target.etDetailDesc = null;
    target.rightBtn = null;

    // Detaching the listeners stops them from calling into the activity once it has been released.
    view2131298206.setOnClickListener(null);
    view2131298206 = null;
    view2131298271.setOnClickListener(null);
    view2131298271 = null;
    view2131297722.setOnClickListener(null);
    view2131297722 = null;
  }
}
