/*
 * Puts the empty-data tip, the result list and the search field of SearchBaojieStaffActivity into
 * its fields. The root is the window's decor view unless one is given. unbind nulls all three
 * fields and throws if the bindings are already cleared.
 */
package com.norronex.activity.receipt;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

/**
 * Binds the views of SearchBaojieStaffActivity,
 * either from the window's decor view or from a given root.
 */
public class SearchBaojieStaffActivity_ViewBinding implements Unbinder {
  private SearchBaojieStaffActivity target;

  @UiThread
  public SearchBaojieStaffActivity_ViewBinding(SearchBaojieStaffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchBaojieStaffActivity_ViewBinding(SearchBaojieStaffActivity target, View source) {
    this.target = target;

    target.emptyDataTips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'emptyDataTips'", TextView.class);
    // The id recyclerView fills the field mRecyclerView; the layout id and field name differ.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBaojieStaffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind hits the throw above.
    this.target = null;

    target.emptyDataTips = null;
    target.mRecyclerView = null;
    target.searchEt = null;
  }
}
