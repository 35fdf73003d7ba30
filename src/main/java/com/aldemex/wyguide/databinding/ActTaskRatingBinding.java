/*
 * Gives typed access to the views of the R.layout.act_task_rating layout and to its one data
 * variable, a TaskRatingViewModel. Every static inflate and bind overload ends in the base class's
 * inflateInternal or bind with that layout id. A concrete subclass supplies the view instances
 * through the protected constructor and implements setRating. Callers obtain the binding from
 * inflate or bind, then hand it a view model through setRating.
 */
package com.aldemex.wyguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norronex.activity.common.task.viewmodel.TaskRatingViewModel;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public abstract class ActTaskRatingBinding extends ViewDataBinding {
  @NonNull
  public final Button btn2;

  @NonNull
  public final TextView btnRight;

  @NonNull
  public final Textarea etRating;

  @NonNull
  public final LinearLayout llRatingSuc;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final View rvBack;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the view model last passed to setRating; getRating only reads it, so it stays null until
   * a model is set.
   */
  @Bindable
  protected TaskRatingViewModel mRating;

  /**
   * Receives views already located in the inflated hierarchy; the local field count is the number
   * of observables the subclass will watch.
   */
  protected ActTaskRatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btn2, TextView btnRight, Textarea etRating, LinearLayout llRatingSuc,
      RatingBar ratingBar, View rvBack, TextView tvHint, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn2 = btn2;
    this.btnRight = btnRight;
    this.etRating = etRating;
    this.llRatingSuc = llRatingSuc;
    this.ratingBar = ratingBar;
    this.rvBack = rvBack;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  /**
   * The implementation below stores the model, flags it dirty and schedules a rebind so the views
   * reflect it.
   */
  public abstract void setRating(@Nullable TaskRatingViewModel rating);

  @Nullable
  public TaskRatingViewModel getRating() {
    return mRating;
  }

  @NonNull
  public static ActTaskRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app's default binding component, which may be null, and inflates into root,
    // attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static ActTaskRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActTaskRatingBinding>inflateInternal(inflater, R.layout.act_task_rating, root, attachToRoot, component);
  }

  @NonNull
  public static ActTaskRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static ActTaskRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActTaskRatingBinding>inflateInternal(inflater, R.layout.act_task_rating, null, false, component);
  }

  /**
   * Expects a view inflated from act_task_rating, since the result is cast to this type.
   */
  public static ActTaskRatingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ActTaskRatingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActTaskRatingBinding)bind(component, view, R.layout.act_task_rating);
  }
}
