/*
 * Binds the activity's @BindView fields to views found by id under a root view, and sets them back
 * to null on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.norronex.programme.select;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class SearchContactActivity_ViewBinding implements Unbinder {
  private SearchContactActivity target;

  public SearchContactActivity_ViewBinding(SearchContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is missing or its view is of another type; the quoted
   * text names the field in that error.
   */
  public SearchContactActivity_ViewBinding(SearchContactActivity target, View source) {
    this.target = target;

    target.mBottomRecyclerViewAllRl = Utils.findRequiredViewAsType(source, R.id.popup_win_all_rl, "field 'mBottomRecyclerViewAllRl'", RelativeLayout.class);
    target.mBottomRecyclerViewOuterLl = Utils.findRequiredViewAsType(source, R.id.popup_win_outer_ll, "field 'mBottomRecyclerViewOuterLl'", LinearLayout.class);
    target.mBottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_recycler_view, "field 'mBottomRecyclerView'", RecyclerView.class);
    target.mSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.selected_position_count, "field 'mSelectedCountTv'", TextView.class);
    target.mUpArrowImg = Utils.findRequiredViewAsType(source, R.id.img_arrow_up, "field 'mUpArrowImg'", ImageView.class);
    target.mImageDeleteInput = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'mImageDeleteInput'", ImageView.class);
    target.mSelectedCountLl = Utils.findRequiredViewAsType(source, R.id.selected_position_count_ll, "field 'mSelectedCountLl'", LinearLayout.class);
    target.mBottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'mBottomRl'", RelativeLayout.class);
    target.mBottomBtn = Utils.findRequiredViewAsType(source, R.id.confirmBtn, "field 'mBottomBtn'", Button.class);
  }

  @Override
  public void unbind() {
    SearchContactActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomRecyclerViewAllRl = null;
    target.mBottomRecyclerViewOuterLl = null;
    target.mBottomRecyclerView = null;
    target.mSelectedCountTv = null;
    target.mUpArrowImg = null;
    target.mImageDeleteInput = null;
    target.mSelectedCountLl = null;
    target.mBottomRl = null;
    target.mBottomBtn = null;
  }
}
