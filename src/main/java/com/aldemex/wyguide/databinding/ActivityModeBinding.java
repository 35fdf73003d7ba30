/*
 * Gives typed access to the views of R.layout.activity_mode and to its one data variable, a
 * SwitchModeViewModel. Every inflate and bind overload funnels into the base class with that
 * layout id. A subclass fills the view fields through the protected constructor and implements
 * setViewModel. The three FrameLayout fields, the toolbar and the title bar are exposed for code
 * outside the layout, while the mode-dependent icons and text sizes are bound inside the subclass.
 */
package com.aldemex.wyguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norronex.activity.user.mode.SwitchModeViewModel;
import com.aldemex.wyguide.R;

public abstract class ActivityModeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rvBack;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout viewElderlyEasy;

  @NonNull
  public final FrameLayout viewElderlyLarge;

  @NonNull
  public final FrameLayout viewStandard;

  /**
   * Holds the model from setViewModel; getViewModel returns it as is, so it is null before one is
   * set.
   */
  @Bindable
  protected SwitchModeViewModel mViewModel;

  /**
   * Each view argument must already come from the inflated activity_mode hierarchy; the count
   * gives how many observables the subclass tracks.
   */
  protected ActivityModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rvBack, RelativeLayout titleBar, Toolbar toolbar, TextView tvTitle,
      FrameLayout viewElderlyEasy, FrameLayout viewElderlyLarge, FrameLayout viewStandard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvBack = rvBack;
    this.titleBar = titleBar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewElderlyEasy = viewElderlyEasy;
    this.viewElderlyLarge = viewElderlyLarge;
    this.viewStandard = viewStandard;
  }

  public abstract void setViewModel(@Nullable SwitchModeViewModel viewModel);

  @Nullable
  public SwitchModeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates into root with the default binding component, attaching only when attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityModeBinding>inflateInternal(inflater, R.layout.activity_mode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller is responsible for adding the returned view to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityModeBinding>inflateInternal(inflater, R.layout.activity_mode, null, false, component);
  }

  public static ActivityModeBinding bind(@NonNull View view) {
    // Expects a view inflated from activity_mode, because the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActivityModeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityModeBinding)bind(component, view, R.layout.activity_mode);
  }
}
