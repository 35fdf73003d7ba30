/*
 * Wires the nearby-organization screen. The swipe layout and recycler view are stored on the
 * activity, and clicks on the search text view go to onViewClicked through a debouncing listener.
 * unbind nulls the three fields and detaches the listener, and a second call throws.
 */
package com.norronex.activity.register;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class NearOrganizationActivity_ViewBinding implements Unbinder {
  private NearOrganizationActivity target;

  /**
   * The only view that gets a listener, so it is the only one unbind must reach after the target's
   * fields are gone.
   */
  private View viewClickHereSearchTv;

  public NearOrganizationActivity_ViewBinding(NearOrganizationActivity target) {
    // Uses the decor view as the search root, so every id must be somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public NearOrganizationActivity_ViewBinding(final NearOrganizationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted field name goes into that error.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Fetched as a plain View first so the same object can be cast into the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.clickHereSearchTv, "field 'clickHereSearchTv' and method 'onViewClicked'");
    target.clickHereSearchTv = Utils.castView(view, R.id.clickHereSearchTv, "field 'clickHereSearchTv'", TextView.class);
    viewClickHereSearchTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NearOrganizationActivity target = this.target;
    // Once target is null, a repeated unbind fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.recyclerView = null;
    target.clickHereSearchTv = null;

    // Detaching the listener releases the activity from the anonymous class that captured it.
    viewClickHereSearchTv.setOnClickListener(null);
    viewClickHereSearchTv = null;
  }
}
