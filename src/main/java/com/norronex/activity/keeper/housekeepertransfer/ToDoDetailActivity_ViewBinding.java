package com.norronex.activity.keeper.housekeepertransfer;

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

  public ToDoDetailActivity_ViewBinding(ToDoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToDoDetailActivity_ViewBinding(final ToDoDetailActivity target, View source) {
    this.target = target;

    target.takeImgTips = Utils.findRequiredViewAsType(source, R.id.take_img_tips, "field 'takeImgTips'", TextView.class);
    target.inputContentTips = Utils.findRequiredViewAsType(source, R.id.input_content_tips, "field 'inputContentTips'", TextView.class);
    target.etDetailDesc = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'etDetailDesc'", Textarea.class);
    target.reportTask = Utils.findRequiredViewAsType(source, R.id.report_task, "field 'reportTask'", LinearLayout.class);
    // recordIv's view is kept in a field so unbind can detach its click listener later.
    View view = Utils.findRequiredView(source, R.id.recordIv, "field 'recordIv' and method 'onViewClicked'");
    target.recordIv = Utils.castView(view, R.id.recordIv, "field 'recordIv'", ImageView.class);
    recordIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ToDoDetailActivity target = this.target;
    // A null target marks bindings already cleared, which is why a second unbind fails.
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
