/*
 * Binds the SlidingTabLayout and the ViewPager of BusinessTaskTabActivity from the source root, by
 * default the window's decor view. unbind nulls both fields, and a second call throws.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.aldemex.wyguide.R;

public class BusinessTaskTabActivity_ViewBinding implements Unbinder {
  private BusinessTaskTabActivity target;

  public BusinessTaskTabActivity_ViewBinding(BusinessTaskTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusinessTaskTabActivity_ViewBinding(BusinessTaskTabActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.trip_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.trip_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BusinessTaskTabActivity target = this.target;
    // Guard against repeated unbind, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
