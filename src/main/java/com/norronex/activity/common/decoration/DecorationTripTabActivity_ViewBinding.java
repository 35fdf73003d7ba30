/*
 * Connects DecorationTripTabActivity's tab strip and ViewPager fields to the views with ids
 * trip_tab and trip_viewPager, and releases them again. The one-argument constructor searches the
 * window's decor view, and the two-argument constructor looks under the given source view,
 * checking each view's type. unbind() drops the target first and then nulls both fields, so a
 * second call throws IllegalStateException.
 */
package com.norronex.activity.common.decoration;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.aldemex.wyguide.R;

public class DecorationTripTabActivity_ViewBinding implements Unbinder {
  private DecorationTripTabActivity target;

  public DecorationTripTabActivity_ViewBinding(DecorationTripTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DecorationTripTabActivity_ViewBinding(DecorationTripTabActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.trip_tab, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.trip_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DecorationTripTabActivity target = this.target;
    // A null target means the bindings were already released, so the call fails before touching
    // the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
