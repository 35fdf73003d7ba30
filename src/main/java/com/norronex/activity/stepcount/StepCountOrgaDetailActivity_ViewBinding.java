package com.norronex.activity.stepcount;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norronex.commonview.SportLineChart;

public class StepCountOrgaDetailActivity_ViewBinding implements Unbinder {
  private StepCountOrgaDetailActivity target;

  public StepCountOrgaDetailActivity_ViewBinding(StepCountOrgaDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StepCountOrgaDetailActivity_ViewBinding(final StepCountOrgaDetailActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.plc = Utils.findRequiredViewAsType(source, R.id.plc, "field 'plc'", SportLineChart.class);
    target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
    target.inviteJoin = Utils.findRequiredViewAsType(source, R.id.invite_join, "field 'inviteJoin'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.tipsNoJoin = Utils.findRequiredViewAsType(source, R.id.tips_no_join, "field 'tipsNoJoin'", TextView.class);
    target.tipsToday = Utils.findRequiredViewAsType(source, R.id.tips_today, "field 'tipsToday'", TextView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StepCountOrgaDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.headLayout = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.plc = null;
    target.like_img = null;
    target.inviteJoin = null;
    target.tips = null;
    target.tipsNoJoin = null;
    target.tipsToday = null;
    target.inviteLayout = null;
  }
}
