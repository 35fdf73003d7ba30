/*
 * Fills the activity's annotated view fields from a view tree and wires the microphone icon's
 * click to onViewClicked. unbind later clears both the fields and the listener.
 */
package com.norronex.activity.housekeepertransfer;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class ToDoDetailActivity_ViewBinding implements Unbinder {
  private ToDoDetailActivity target;

  private View recordIvView;

  @UiThread
  public ToDoDetailActivity_ViewBinding(ToDoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToDoDetailActivity_ViewBinding(final ToDoDetailActivity target, View source) {
    this.target = target;

    target.takeImgTips = Utils.findRequiredViewAsType(source, R.id.take_img_tips, "field 'takeImgTips'", TextView.class);
    target.inputContentTips = Utils.findRequiredViewAsType(source, R.id.input_content_tips, "field 'inputContentTips'", TextView.class);
    target.etDetailDesc = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'etDetailDesc'", Textarea.class);
    target.reportTask = Utils.findRequiredViewAsType(source, R.id.report_task, "field 'reportTask'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.recordIv, "field 'recordIv' and method 'onViewClicked'");
    target.recordIv = Utils.castView(view, R.id.recordIv, "field 'recordIv'", ImageView.class);
    // The view is kept so that unbind can detach its click listener later.
    recordIvView = view;
    // The debouncing listener ignores rapid repeated clicks before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToDoDetailActivity target = this.target;
    // A second unbind is an error, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takeImgTips = null;
    target.inputContentTips = null;
    target.etDetailDesc = null;
    target.reportTask = null;
    target.recordIv = null;

    recordIvView.setOnClickListener(null);
    recordIvView = null;
  }
}
