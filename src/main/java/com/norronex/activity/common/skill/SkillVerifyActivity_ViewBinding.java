package com.norronex.activity.common.skill;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;
import com.norronex.commonview.BlockMenuItem;

public class SkillVerifyActivity_ViewBinding implements Unbinder {
  private SkillVerifyActivity target;

  private View viewMenuOverview;
  private View viewMenuPostOverview;
  private View viewMenuUpload;
  private View viewMenuVerify;

  public SkillVerifyActivity_ViewBinding(SkillVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SkillVerifyActivity_ViewBinding(final SkillVerifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menuUpload, "field 'menuUpload' and method 'onClick'");
    target.menuUpload = Utils.castView(view, R.id.menuUpload, "field 'menuUpload'", BlockMenuItem.class);
    viewMenuUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuVerify, "field 'menuVerify' and method 'onClick'");
    target.menuVerify = Utils.castView(view, R.id.menuVerify, "field 'menuVerify'", BlockMenuItem.class);
    viewMenuVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuOverview, "field 'menuOverview' and method 'onClick'");
    target.menuOverview = Utils.castView(view, R.id.menuOverview, "field 'menuOverview'", BlockMenuItem.class);
    viewMenuOverview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuPostOverview, "field 'menuPostOverview' and method 'onClick'");
    target.menuPostOverview = Utils.castView(view, R.id.menuPostOverview, "field 'menuPostOverview'", BlockMenuItem.class);
    viewMenuPostOverview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SkillVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuUpload = null;
    target.menuVerify = null;
    target.menuOverview = null;
    target.menuPostOverview = null;

    viewMenuOverview.setOnClickListener(null);
    viewMenuOverview = null;
    viewMenuPostOverview.setOnClickListener(null);
    viewMenuPostOverview = null;
    viewMenuUpload.setOnClickListener(null);
    viewMenuUpload = null;
    viewMenuVerify.setOnClickListener(null);
    viewMenuVerify = null;
  }
}
