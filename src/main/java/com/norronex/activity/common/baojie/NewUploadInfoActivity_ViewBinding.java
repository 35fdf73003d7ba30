/*
 * Connects NewUploadInfoActivity's annotated fields to the views in its layout, sends clicks on
 * three of those views to its onViewClicked handler, and undoes all of this in unbind.
 * ButterKnife.bind in the activity creates it after setContentView, because the lookups need the
 * views to exist. A required view that is missing or of the wrong type stops construction with an
 * exception.
 */
package com.norronex.activity.common.baojie;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class NewUploadInfoActivity_ViewBinding implements Unbinder {
  private NewUploadInfoActivity target;

  private View wrongTvView;
  private View dutyMenuView;
  private View rightBtnView;

  @UiThread
  public NewUploadInfoActivity_ViewBinding(NewUploadInfoActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUploadInfoActivity_ViewBinding(final NewUploadInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.wrongTv, "field 'wrongTv' and method 'onViewClicked'");
    target.wrongTv = Utils.castView(view, R.id.wrongTv, "field 'wrongTv'", TextView.class);
    wrongTvView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dutyMenu, "field 'dutyMenu' and method 'onViewClicked'");
    target.dutyMenu = Utils.castView(view, R.id.dutyMenu, "field 'dutyMenu'", BlockMenuItem.class);
    dutyMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = Utils.castView(view, R.id.btn_right, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addPicLayout = Utils.findRequiredViewAsType(source, R.id.addPic_layout, "field 'addPicLayout'", AddPicLayout.class);
    target.textarea = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'textarea'", Textarea.class);
  }

  @Override
  public void unbind() {
    NewUploadInfoActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrongTv = null;
    target.dutyMenu = null;
    target.rightBtn = null;
    target.addPicLayout = null;
    target.textarea = null;

    // The listeners reach the activity through target, so they are removed along with the fields
    // to drop that reference.
    wrongTvView.setOnClickListener(null);
    wrongTvView = null;
    dutyMenuView.setOnClickListener(null);
    dutyMenuView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
