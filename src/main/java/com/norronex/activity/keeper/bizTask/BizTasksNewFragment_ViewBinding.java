/*
 * Generated ButterKnife binder for BizTasksNewFragment: the constructor finds the two views by id
 * under source and assigns them to the fragment's fields, failing if either is missing or of the
 * wrong type, and unbind sets both back to null.
 */
package com.norronex.activity.keeper.bizTask;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.wyguide.R;

public class BizTasksNewFragment_ViewBinding implements Unbinder {
  private BizTasksNewFragment target;

  public BizTasksNewFragment_ViewBinding(BizTasksNewFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pass_smart_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pass_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BizTasksNewFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
