/*
 * Binds the views of a ResidentActivity to its fields by id, and sends clicks on chatIv, menuTask
 * and menuComplain to target.onViewClicked. The constructor looks up each view in the source view,
 * casts it, and stores it on the target; the three clickable views are also kept here. unbind
 * reverses this by clearing the target's fields and removing the listeners from the kept views.
 * unbind may run only once per binding, because a second call throws.
 */
package com.norronex.activity.resident.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class ResidentActivity_ViewBinding implements Unbinder {
  private ResidentActivity target;

  private View view2131296552;

  private View view2131297201;

  private View view2131297165;

  @UiThread
  public ResidentActivity_ViewBinding(ResidentActivity target) {
    // The decor view covers the whole window, so setContentView must already have run, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResidentActivity_ViewBinding(final ResidentActivity target, View source) {
    this.target = target;

    View view;
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.identityTv = Utils.findRequiredViewAsType(source, R.id.identityTv, "field 'identityTv'", TextView.class);
    target.vipTv = Utils.findRequiredViewAsType(source, R.id.vipTv, "field 'vipTv'", TextView.class);
    // Looking up the raw view before casting keeps a plain View reference, so the listener can be
    // removed later without the typed field.
    view = Utils.findRequiredView(source, R.id.chatIv, "field 'chatIv' and method 'onViewClicked'");
    target.chatIv = Utils.castView(view, R.id.chatIv, "field 'chatIv'", ImageView.class);
    // Kept here because unbind clears the target's fields before it removes listeners, and needs
    // its own handle.
    view2131296552 = view;
    // The debouncing listener ignores a click that arrives too soon after one it just handled, so
    // onViewClicked does not fire twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.menuTask, "field 'menuTask' and method 'onViewClicked'");
    target.menuTask = Utils.castView(view, R.id.menuTask, "field 'menuTask'", BlockMenuItem.class);
    view2131297201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuComplain, "field 'menuComplain' and method 'onViewClicked'");
    target.menuComplain = Utils.castView(view, R.id.menuComplain, "field 'menuComplain'", BlockMenuItem.class);
    view2131297165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidentActivity target = this.target;
    // Makes a second unbind fail loudly instead of calling setOnClickListener on views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headIv = null;
    target.nameTv = null;
    target.identityTv = null;
    target.vipTv = null;
    target.chatIv = null;
    target.recyclerView = null;
    target.menuTask = null;
    target.menuComplain = null;

    // Uses the saved views, because the target's fields were nulled just above.
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131297201.setOnClickListener(null);
    view2131297201 = null;
    view2131297165.setOnClickListener(null);
    view2131297165 = null;
  }
}
