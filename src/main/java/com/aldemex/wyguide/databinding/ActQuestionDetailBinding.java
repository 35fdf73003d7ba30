/*
 * Typed binding for the act_question_detail layout. It exposes the mark image, the answer radio
 * group, the phone tips text and the top view, and it holds a QuestionViewModel variable. The
 * inflate and bind overloads all end in ViewDataBinding helpers that receive this layout's id. The
 * concrete subclass implements setQuestion and registers the question for property change
 * callbacks.
 */
package com.aldemex.wyguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norronex.activity.security.viewmodel.QuestionViewModel;
import com.aldemex.wyguide.R;

public abstract class ActQuestionDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivXz;

  @NonNull
  public final RadioGroup rgAnswers;

  @NonNull
  public final TextView tipsPhone;

  @NonNull
  public final View top;

  /**
   * The question last passed to setQuestion; it is null until one is set, and getQuestion returns
   * it as is.
   */
  @Bindable
  protected QuestionViewModel mQuestion;

  /**
   * _localFieldCount tells the base class how many observed objects the subclass tracks.
   */
  protected ActQuestionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivXz, RadioGroup rgAnswers, TextView tipsPhone, View top) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivXz = ivXz;
    this.rgAnswers = rgAnswers;
    this.tipsPhone = tipsPhone;
    this.top = top;
  }

  public abstract void setQuestion(@Nullable QuestionViewModel question);

  @Nullable
  public QuestionViewModel getQuestion() {
    return mQuestion;
  }

  @NonNull
  public static ActQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActQuestionDetailBinding>inflateInternal(inflater, R.layout.act_question_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<ActQuestionDetailBinding>inflateInternal(inflater, R.layout.act_question_detail, null, false, component);
  }

  @NonNull
  public static ActQuestionDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActQuestionDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout, because the result is cast to this type.
    return (ActQuestionDetailBinding)bind(component, view, R.layout.act_question_detail);
  }
}
