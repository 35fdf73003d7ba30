/*
 * Typed binding for the act_elderly_packet_detail_idle layout. It exposes the task list, the
 * status text and the back container, and it holds a PacketTaskDetailIdleViewModel variable. Every
 * inflate and bind overload ends in the ViewDataBinding inflateInternal or bind helpers, passing
 * this layout's id. The concrete subclass implements setViewModel and schedules the rebinds.
 */
package com.aldemex.wyguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.elderlynew.packet.PacketTaskDetailIdleViewModel;
import com.aldemex.wyguide.R;

public abstract class ActElderlyPacketDetailIdleBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvPacketTask;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final FrameLayout viewBack;

  /**
   * The last view model passed to setViewModel; getViewModel returns it as is, and it is null
   * until one is set.
   */
  @Bindable
  protected PacketTaskDetailIdleViewModel mViewModel;

  /**
   * Receives the views already found in the inflated layout; _localFieldCount is the number of
   * observed objects the subclass tracks.
   */
  protected ActElderlyPacketDetailIdleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvPacketTask, TextView tvStatus, FrameLayout viewBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvPacketTask = rvPacketTask;
    this.tvStatus = tvStatus;
    this.viewBack = viewBack;
  }

  public abstract void setViewModel(@Nullable PacketTaskDetailIdleViewModel viewModel);

  @Nullable
  public PacketTaskDetailIdleViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActElderlyPacketDetailIdleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default binding component held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActElderlyPacketDetailIdleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout by its resource id, and the returned binding's root is the layout's
    // root view.
    return ViewDataBinding.<ActElderlyPacketDetailIdleBinding>inflateInternal(inflater, R.layout.act_elderly_packet_detail_idle, root, attachToRoot, component);
  }

  @NonNull
  public static ActElderlyPacketDetailIdleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActElderlyPacketDetailIdleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the root view has no parent until the caller adds it.
    return ViewDataBinding.<ActElderlyPacketDetailIdleBinding>inflateInternal(inflater, R.layout.act_elderly_packet_detail_idle, null, false, component);
  }

  @NonNull
  public static ActElderlyPacketDetailIdleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActElderlyPacketDetailIdleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be this layout's root, because the result is cast to this type.
    return (ActElderlyPacketDetailIdleBinding)bind(component, view, R.layout.act_elderly_packet_detail_idle);
  }
}
