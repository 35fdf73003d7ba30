package com.norronex.activity.stepcount;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.im.wigget.switchbutton.SwitchButton;

public class StepSettingsActivity_ViewBinding implements Unbinder {
  private StepSettingsActivity target;

  private View viewQuestions;
  private View viewSwitch_btn;

  public StepSettingsActivity_ViewBinding(StepSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StepSettingsActivity_ViewBinding(final StepSettingsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.questions, "field 'questionMenu' and method 'onClick'");
    target.questionMenu = Utils.castView(view, R.id.questions, "field 'questionMenu'", BlockMenuItem.class);
    viewQuestions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn, "field 'switchBtn' and method 'onClick'");
    target.switchBtn = Utils.castView(view, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    viewSwitch_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    StepSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionMenu = null;
    target.switchBtn = null;
    target.toolbar = null;

    viewQuestions.setOnClickListener(null);
    viewQuestions = null;
    viewSwitch_btn.setOnClickListener(null);
    viewSwitch_btn = null;
  }
}
