/*
 * Looks up the activity's views by id, stores them in its fields, and forwards the checked-state
 * changes of orderCb and rankCb to onOrderCheckedChanged and onRankCheckedChanged. unbind()
 * reverses this: it nulls the fields, removes both listeners and refuses a second call. Lookups
 * happen once, in the constructor, so the layout must be in place before the binding is created.
 */
package com.norronex.activity.complain;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.aldemex.wyguide.R;

public class ComplainListActivity_ViewBinding implements Unbinder {
  private ComplainListActivity target;

  private View orderCbView;

  private View rankCbView;

  public ComplainListActivity_ViewBinding(ComplainListActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainListActivity_ViewBinding(final ComplainListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type fails here, and the error message
    // names the quoted field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tvCount1, "field 'tvCount1'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tvCount2, "field 'tvCount2'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tvCount3, "field 'tvCount3'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.orderCb, "field 'orderCb' and method 'onOrderCheckedChanged'");
    target.orderCb = Utils.castView(view, R.id.orderCb, "field 'orderCb'", CheckBox.class);
    // The raw view is kept so that unbind() can detach its listener after the field has been
    // cleared.
    orderCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on; the button argument is dropped.
        target.onOrderCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rankCb, "field 'rankCb' and method 'onRankCheckedChanged'");
    target.rankCb = Utils.castView(view, R.id.rankCb, "field 'rankCb'", CheckBox.class);
    rankCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRankCheckedChanged(p1);
      }
    });
    target.dimLayout = Utils.findRequiredViewAsType(source, R.id.dimLayout, "field 'dimLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ComplainListActivity target = this.target;
    // A second unbind() throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvCount1 = null;
    target.tvCount2 = null;
    target.tvCount3 = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.orderCb = null;
    target.rankCb = null;
    target.dimLayout = null;

    ((CompoundButton) orderCbView).setOnCheckedChangeListener(null);
    orderCbView = null;
    ((CompoundButton) rankCbView).setOnCheckedChangeListener(null);
    rankCbView = null;
  }
}
