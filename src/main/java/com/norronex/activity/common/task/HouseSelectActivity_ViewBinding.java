/*
 * Binds the seven views of HouseSelectActivity to its fields and clears them again. The
 * constructor looks up each view in a source view and assigns it to the target, and unbind sets
 * the same fields back to null. Calls must run in that order, and only once each.
 */
package com.norronex.activity.common.task;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.shuto.aldemex.aurora.R;

public class HouseSelectActivity_ViewBinding implements Unbinder {
  private HouseSelectActivity target;

  public HouseSelectActivity_ViewBinding(HouseSelectActivity target) {
    // Binds against the window's decor view, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HouseSelectActivity_ViewBinding(HouseSelectActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null. The ids come from three resource classes, and each must exist in the
    // inflated layout.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
    target.mProjectTitle = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.title_tv, "field 'mProjectTitle'", TextView.class);
    target.mParent = Utils.findRequiredViewAsType(source, com.valletra.R.id.parent, "field 'mParent'", LinearLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditText'", EditText.class);
    target.mImageDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mImageDelete'", ImageView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mCancelTv'", TextView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.layout_search_bar, "field 'mSearchLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    HouseSelectActivity target = this.target;
    // A second unbind throws. Clearing target before nulling the fields marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mProjectTitle = null;
    target.mParent = null;
    target.mEditText = null;
    target.mImageDelete = null;
    target.mCancelTv = null;
    target.mSearchLayout = null;
  }
}
