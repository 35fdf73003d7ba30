/*
 * Binds the tab layout, filter layout and view pager of BusinessManagerTabActivity from the source
 * root, by default the window's decor view. Debounced clicks on the filter layout are sent to
 * onViewClicked. unbind nulls the three fields and removes that listener; calling it a second time
 * throws.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.aldemex.wyguide.R;

public class BusinessManagerTabActivity_ViewBinding implements Unbinder {
  private BusinessManagerTabActivity target;

  /**
   * Holds the filter view so that unbind can remove the click listener set on it.
   */
  private View view7f0a04a4;

  public BusinessManagerTabActivity_ViewBinding(BusinessManagerTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BusinessManagerTabActivity_ViewBinding(final BusinessManagerTabActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.trip_tab, "field 'mTabLayout'", TabLayout.class);
    // Looked up once as a View, so the same instance is both cast into mFliteLayout and given the
    // listener; the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.fli_view, "field 'mFliteLayout' and method 'onViewClicked'");
    target.mFliteLayout = Utils.castView(view, R.id.fli_view, "field 'mFliteLayout'", ConstraintLayout.class);
    view7f0a04a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.trip_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BusinessManagerTabActivity target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mFliteLayout = null;
    target.mViewPager = null;

    view7f0a04a4.setOnClickListener(null);
    view7f0a04a4 = null;
  }
}
