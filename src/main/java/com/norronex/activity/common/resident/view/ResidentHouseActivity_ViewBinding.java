/*
 * Connects ResidentHouseActivity's bound fields and click handler to views found under a root
 * view. The constructor looks up each required view by id and assigns it to the matching field. It
 * gives the three menu rows and the base-info layout debounced click listeners that forward to
 * onViewClicked. unbind undoes all of this exactly once: it nulls the fields, removes the
 * listeners and refuses a second call.
 */
package com.norronex.activity.common.resident.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.BlockMenuItem;
import com.aldemex.wyguide.R;

public class ResidentHouseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind uses it as its already-cleared guard.
   */
  private ResidentHouseActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View menuPaymentView;

  private View menuTaskView;

  private View menuComplainView;

  private View layoutHouseBaseInfoView;

  public ResidentHouseActivity_ViewBinding(ResidentHouseActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ResidentHouseActivity_ViewBinding(final ResidentHouseActivity target, View source) {
    this.target = target;

    // A "required" lookup fails if the id is absent or the view has the wrong type. The quoted
    // text names the field in that failure message.
    target.houseNameTv = Utils.findRequiredViewAsType(source, R.id.houseNameTv, "field 'houseNameTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // This view is both stored in a field and given a click listener, so the message names both.
    view = Utils.findRequiredView(source, R.id.menuPayment, "field 'menuPayment' and method 'onViewClicked'");
    target.menuPayment = Utils.castView(view, R.id.menuPayment, "field 'menuPayment'", BlockMenuItem.class);
    menuPaymentView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    target.textArea = Utils.findRequiredViewAsType(source, R.id.text_area_value, "field 'textArea'", TextView.class);
    target.textDirection = Utils.findRequiredViewAsType(source, R.id.text_direction_value, "field 'textDirection'", TextView.class);
    target.textFloor = Utils.findRequiredViewAsType(source, R.id.text_floor_value, "field 'textFloor'", TextView.class);
    target.textApartment = Utils.findRequiredViewAsType(source, R.id.text_apartment_value, "field 'textApartment'", TextView.class);
    target.textDecoration = Utils.findRequiredViewAsType(source, R.id.text_decoration_value, "field 'textDecoration'", TextView.class);
    target.textHouseType = Utils.findRequiredViewAsType(source, R.id.text_house_type_value, "field 'textHouseType'", TextView.class);
    // The base-info layout gets only a click listener, with no field.
    view = Utils.findRequiredView(source, R.id.layout_house_base_info, "method 'onViewClicked'");
    layoutHouseBaseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResidentHouseActivity target = this.target;
    // A second unbind throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.houseNameTv = null;
    target.recyclerView = null;
    target.menuPayment = null;
    target.menuTask = null;
    target.menuComplain = null;
    target.textArea = null;
    target.textDirection = null;
    target.textFloor = null;
    target.textApartment = null;
    target.textDecoration = null;
    target.textHouseType = null;

    // Removing the listeners stops the views from holding a reference back to the activity through
    // target.
    menuPaymentView.setOnClickListener(null);
    menuPaymentView = null;
    menuTaskView.setOnClickListener(null);
    menuTaskView = null;
    menuComplainView.setOnClickListener(null);
    menuComplainView = null;
    layoutHouseBaseInfoView.setOnClickListener(null);
    layoutHouseBaseInfoView = null;
  }
}
