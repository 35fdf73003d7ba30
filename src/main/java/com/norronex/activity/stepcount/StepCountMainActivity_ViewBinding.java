/*
 * Connects each view field of StepCountMainActivity to its view in the layout and clears the
 * fields again later. The constructor looks up every id under a root view, the window's decor view
 * by default. It fails if any view is missing or has another type. unbind sets the same fields
 * back to null and may be called only once.
 */
package com.norronex.activity.stepcount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norronex.commonview.CircleImageView;
import com.aldemex.wyguide.R;

public class StepCountMainActivity_ViewBinding implements Unbinder {
  private StepCountMainActivity target;

  @UiThread
  public StepCountMainActivity_ViewBinding(StepCountMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepCountMainActivity_ViewBinding(StepCountMainActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the error text. Some ids differ from their field names:
    // head_img fills personImg, like_img fills personLikeImg, and private_head_layout fills
    // personHeadLayout.
    target.personRank = Utils.findRequiredViewAsType(source, R.id.person_rank, "field 'personRank'", TextView.class);
    target.personImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'personImg'", CircleImageView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", TextView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.likeNum, "field 'likeNum'", TextView.class);
    target.personLikeImg = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'personLikeImg'", ImageView.class);
    target.orgaName = Utils.findRequiredViewAsType(source, R.id.orga_name, "field 'orgaName'", TextView.class);
    target.orgaStepTotalCount = Utils.findRequiredViewAsType(source, R.id.orga_step_total_count, "field 'orgaStepTotalCount'", TextView.class);
    target.joinSport = Utils.findRequiredViewAsType(source, R.id.join_sport, "field 'joinSport'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", ConstraintLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.personHeadLayout = Utils.findRequiredViewAsType(source, R.id.private_head_layout, "field 'personHeadLayout'", ConstraintLayout.class);
    target.orgaHeadLayout = Utils.findRequiredViewAsType(source, R.id.orga_head_layout, "field 'orgaHeadLayout'", ConstraintLayout.class);
    target.personLikeLayout = Utils.findRequiredViewAsType(source, R.id.person_like_layout, "field 'personLikeLayout'", LinearLayout.class);
    target.personDetail = Utils.findRequiredViewAsType(source, R.id.person_detail, "field 'personDetail'", RelativeLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepCountMainActivity target = this.target;
    // A second unbind throws here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field is null, so the activity must not touch these views once they
    // are unbound.
    target.personRank = null;
    target.personImg = null;
    target.personName = null;
    target.likeNum = null;
    target.personLikeImg = null;
    target.orgaName = null;
    target.orgaStepTotalCount = null;
    target.joinSport = null;
    target.time = null;
    target.tabLayout = null;
    target.headLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.personHeadLayout = null;
    target.orgaHeadLayout = null;
    target.personLikeLayout = null;
    target.personDetail = null;
    target.tips = null;
  }
}
