/*
 * Connects DecorationPassCardFragment's two view fields to views found by id under a root view.
 * The constructor looks up both views and assigns them to the fragment. unbind clears the fields
 * and may be called only once.
 */
package com.norronex.activity.common.decoration.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.wyguide.R;

public class DecorationPassCardFragment_ViewBinding implements Unbinder {
  private DecorationPassCardFragment target;

  @UiThread
  public DecorationPassCardFragment_ViewBinding(DecorationPassCardFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pass_smart_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pass_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DecorationPassCardFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
