/*
 * Binds HomeFragment's view fields to views found in a source layout, and routes the title radio
 * button's checked changes to onTitleCheckedChanged. unbind reverses this by clearing the fields
 * and detaching the listener.
 */
package com.norronex.activity.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.imageslideshow.ImageSlideshow;
import com.aldemex.wyguide.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as cleared.
   */
  private HomeFragment target;

  /**
   * The radio button is kept so that unbind can detach its listener.
   */
  private View titleRbView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string is used in that
    // error.
    view = Utils.findRequiredView(source, R.id.titleRb, "field 'titleRb' and method 'onTitleCheckedChanged'");
    target.titleRb = Utils.castView(view, R.id.titleRb, "field 'titleRb'", RadioButton.class);
    titleRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is forwarded.
        target.onTitleCheckedChanged(p1);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageSlideshow.class);
    target.parentView = Utils.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.moduleRecyclerView = Utils.findRequiredViewAsType(source, R.id.moduleRecyclerView, "field 'moduleRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRb = null;
    target.banner = null;
    target.parentView = null;
    target.moduleRecyclerView = null;

    ((CompoundButton) titleRbView).setOnCheckedChangeListener(null);
    titleRbView = null;
  }
}
