/*
 * Binds the view fields of SelectRolesActivity for ButterKnife: the constructor looks up each
 * required view by id under a root view and assigns it to the matching field, and unbind clears
 * every one of those fields.
 */
package com.norronex.activity.register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.sidebar.WaveSideBarView;
import com.aldemex.wyguide.R;

public class SelectRolesActivity_ViewBinding implements Unbinder {
  private SelectRolesActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set before
   * binding.
   */
  public SelectRolesActivity_ViewBinding(SelectRolesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectRolesActivity_ViewBinding(SelectRolesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the view is missing or is not of
    // the given type.
    target.tabItem1 = Utils.findRequiredViewAsType(source, R.id.tabItem1, "field 'tabItem1'", TextView.class);
    target.tabItem2 = Utils.findRequiredViewAsType(source, R.id.tabItem2, "field 'tabItem2'", TextView.class);
    target.tabItem3 = Utils.findRequiredViewAsType(source, R.id.tabItem3, "field 'tabItem3'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    target.crumbsTv = Utils.findRequiredViewAsType(source, R.id.crumbsTv, "field 'crumbsTv'", TextView.class);
    target.mSideBarView = Utils.findRequiredViewAsType(source, R.id.sideView, "field 'mSideBarView'", WaveSideBarView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectRolesActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabItem1 = null;
    target.tabItem2 = null;
    target.tabItem3 = null;
    target.btnRight = null;
    target.crumbsTv = null;
    target.mSideBarView = null;
    target.mRecyclerView = null;
  }
}
