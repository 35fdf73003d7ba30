/*
 * Declares typed handles for the act_settings layout's views and a slot for the settings model,
 * plus static factories that inflate or bind that layout through DataBindingUtil. DataBindingUtil
 * creates the concrete binding, and the factories cast it to this type. setSettings is abstract so
 * the implementing class can mark the model as changed and schedule a rebind. Each overload
 * without a component argument uses the default DataBindingComponent. The overloads that take a
 * parent let the caller choose whether the inflated root is attached to it.
 */
package com.aldemex.wyguide.databinding;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.user.viewmodel.SettingsViewModel;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.CircleImageView;
import com.aldemex.wyguide.R;

@SuppressWarnings("unchecked")
public abstract class ActSettingsBinding extends ViewDataBinding {
  @NonNull
  public final View arrow;

  @NonNull
  public final BlockMenuItem clearData;

  @NonNull
  public final TextView edittips;

  @NonNull
  public final LinearLayout extraBtnsLayout;

  @NonNull
  public final CircleImageView ivHeadImg;

  @NonNull
  public final BlockMenuItem menuFortune;

  @NonNull
  public final BlockMenuItem menuSkill;

  @NonNull
  public final BlockMenuItem menuVersion;

  @NonNull
  public final BlockMenuItem menuWallet;

  @NonNull
  public final TextView tvName;

  /**
   * Written only through setSettings in the subclass and read by getSettings; it stays null until
   * a model is set, and the subclass treats null as "no data".
   */
  @Bindable
  protected SettingsViewModel mSettings;

  /**
   * The framework passes in each view already found in the inflated layout, so the fields are
   * ready as soon as construction ends; _localFieldCount is the number of observables the subclass
   * can attach listeners to.
   */
  protected ActSettingsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View arrow, BlockMenuItem clearData, TextView edittips,
      LinearLayout extraBtnsLayout, CircleImageView ivHeadImg, BlockMenuItem menuFortune,
      BlockMenuItem menuSkill, BlockMenuItem menuVersion, BlockMenuItem menuWallet,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.clearData = clearData;
    this.edittips = edittips;
    this.extraBtnsLayout = extraBtnsLayout;
    this.ivHeadImg = ivHeadImg;
    this.menuFortune = menuFortune;
    this.menuSkill = menuSkill;
    this.menuVersion = menuVersion;
    this.menuWallet = menuWallet;
    this.tvName = tvName;
  }

  public abstract void setSettings(@Nullable SettingsViewModel settings);

  @Nullable
  public SettingsViewModel getSettings() {
    return mSettings;
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActSettingsBinding>inflate(inflater, R.layout.act_settings, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout params are applied to the
   * root view.
   */
  @Nullable
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActSettingsBinding>inflate(inflater, R.layout.act_settings, null, false, bindingComponent);
  }

  @NonNull
  public static ActSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActSettingsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Works only for a view inflated from act_settings; for any other layout the cast fails.
    return (ActSettingsBinding)bind(bindingComponent, view, R.layout.act_settings);
  }
}
