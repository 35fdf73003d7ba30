/*
 * Connects ResidentSearchActivity2's bound fields to views in a given view tree and routes taps on
 * the more row to the activity's onViewClicked; ButterKnife.bind(this) in the activity finds this
 * class by its name. Each lookup is required, so a missing id or a view of the wrong type throws
 * during binding. unbind reverses the work: it clears every field, detaches the click listener,
 * and can run only once.
 */
package com.norronex.activity.resident.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.ClearableEditText;
import com.aldemex.wyguide.R;

public class ResidentSearchActivity2_ViewBinding implements Unbinder {
  private ResidentSearchActivity2 target;

  /**
   * Kept so unbind can remove the click listener attached to it.
   */
  private View moreLayoutView;

  @UiThread
  public ResidentSearchActivity2_ViewBinding(ResidentSearchActivity2 target) {
    // The activity's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResidentSearchActivity2_ViewBinding(final ResidentSearchActivity2 target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearableEditText.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", Button.class);
    target.houseRecyclerView = Utils.findRequiredViewAsType(source, R.id.houseRecyclerView, "field 'houseRecyclerView'", RecyclerView.class);
    target.residentRecyclerView = Utils.findRequiredViewAsType(source, R.id.residentRecyclerView, "field 'residentRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.more_layout, "field 'moreLayout' and method 'onViewClicked'");
    target.moreLayout = Utils.castView(view, R.id.more_layout, "field 'moreLayout'", ConstraintLayout.class);
    moreLayoutView = view;
    // A debouncing listener ignores a quick second tap right after the first, so a double tap does
    // not toggle the house list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.moreIcon = Utils.findRequiredViewAsType(source, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    target.dataShowLayout = Utils.findRequiredViewAsType(source, R.id.dataShowLayout, "field 'dataShowLayout'", LinearLayout.class);
    target.houseSearchTips = Utils.findRequiredViewAsType(source, R.id.house_search_tips, "field 'houseSearchTips'", TextView.class);
    target.customSearchTips = Utils.findRequiredViewAsType(source, R.id.custom_search_tips, "field 'customSearchTips'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidentSearchActivity2 target = this.target;
    // A second call finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.btnRight = null;
    target.houseRecyclerView = null;
    target.residentRecyclerView = null;
    target.moreLayout = null;
    target.moreIcon = null;
    target.dataShowLayout = null;
    target.houseSearchTips = null;
    target.customSearchTips = null;
    target.scrollView = null;

    // Removing the listener drops its reference to the activity, which it holds through the
    // captured target.
    moreLayoutView.setOnClickListener(null);
    moreLayoutView = null;
  }
}
