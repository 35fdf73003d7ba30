/*
 * ButterKnife binding for ResidentActivity: it finds each bound view in a root view, stores it in
 * the matching activity field, and wires the four clickable views to onViewClicked. The clickable
 * views are also kept in this object so unbind can remove their listeners. unbind clears every
 * field and may run only once.
 */
package com.norronex.activity.common.resident.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class ResidentActivity_ViewBinding implements Unbinder {
  private ResidentActivity target;

  private View chatIvView;
  private View menuTaskView;
  private View menuComplainView;
  private View emergencyContactView;

  /**
   * Binding from the activity alone uses its window's decor view as the root to search.
   */
  public ResidentActivity_ViewBinding(ResidentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResidentActivity_ViewBinding(final ResidentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or has a different type,
    // naming the field in the message.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.identityTv = Utils.findRequiredViewAsType(source, R.id.identityTv, "field 'identityTv'", TextView.class);
    target.vipTv = Utils.findRequiredViewAsType(source, R.id.vipTv, "field 'vipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chatIv, "field 'chatIv' and method 'onViewClicked'");
    target.chatIv = Utils.castView(view, R.id.chatIv, "field 'chatIv'", ImageView.class);
    chatIvView = view;
    // The debouncing listener ignores rapid repeat clicks, so one fast double tap does not open
    // two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.menuTask, "field 'menuTask' and method 'onViewClicked'");
    target.menuTask = Utils.castView(view, R.id.menuTask, "field 'menuTask'", BlockMenuItem.class);
    menuTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuComplain, "field 'menuComplain' and method 'onViewClicked'");
    target.menuComplain = Utils.castView(view, R.id.menuComplain, "field 'menuComplain'", BlockMenuItem.class);
    menuComplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emergencyContact, "field 'emergencyContact' and method 'onViewClicked'");
    target.emergencyContact = Utils.castView(view, R.id.emergencyContact, "field 'emergencyContact'", BlockMenuItem.class);
    emergencyContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResidentActivity target = this.target;
    // target is nulled before clearing, so a second unbind finds it null and throws.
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
    target.emergencyContact = null;

    // Removing the listeners drops the views' references back to the activity.
    chatIvView.setOnClickListener(null);
    chatIvView = null;
    menuTaskView.setOnClickListener(null);
    menuTaskView = null;
    menuComplainView.setOnClickListener(null);
    menuComplainView = null;
    emergencyContactView.setOnClickListener(null);
    emergencyContactView = null;
  }
}
