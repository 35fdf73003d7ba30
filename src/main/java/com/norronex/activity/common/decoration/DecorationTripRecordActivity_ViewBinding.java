/*
 * Connects DecorationTripRecordActivity's mRecyclerView to the view with id trip_recycler and
 * releases it again. The one-argument constructor searches the window's decor view, and the
 * two-argument constructor looks under the given source view, requiring a RecyclerView. unbind()
 * clears the target before the field, so calling it twice throws IllegalStateException.
 */
package com.norronex.activity.common.decoration;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class DecorationTripRecordActivity_ViewBinding implements Unbinder {
  private DecorationTripRecordActivity target;

  public DecorationTripRecordActivity_ViewBinding(DecorationTripRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DecorationTripRecordActivity_ViewBinding(DecorationTripRecordActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.trip_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DecorationTripRecordActivity target = this.target;
    // The target is nulled before the field so that a repeated unbind fails fast instead of acting
    // on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
