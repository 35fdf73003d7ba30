/*
 * Connects DecorationTagActivity's view fields to the views with matching ids and releases them
 * again. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor looks up each id under source with Utils.findRequiredViewAsType, which also checks
 * the view type. unbind() drops the target first and then nulls every field, so a second call
 * finds no target and throws IllegalStateException.
 */
package com.norronex.activity.common.decoration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.baseui.widget.TagGroup;
import com.aldemex.wyguide.R;

public class DecorationTagActivity_ViewBinding implements Unbinder {
  private DecorationTagActivity target;

  public DecorationTagActivity_ViewBinding(DecorationTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DecorationTagActivity_ViewBinding(DecorationTagActivity target, View source) {
    this.target = target;

    target.mTypeTag = Utils.findRequiredViewAsType(source, R.id.decoration_type_select, "field 'mTypeTag'", TagGroup.class);
    target.mPartTag = Utils.findRequiredViewAsType(source, R.id.decoration_part_select, "field 'mPartTag'", TagGroup.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'mCountTv'", TextView.class);
    target.mExtraEditText = Utils.findRequiredViewAsType(source, R.id.extra_et, "field 'mExtraEditText'", EditText.class);
    // The id comes from com.valletra.R, not the app's R.
    target.mScrollView = Utils.findRequiredViewAsType(source, com.valletra.R.id.container, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    DecorationTagActivity target = this.target;
    // A null target means unbind already ran; failing here prevents the fields of a released
    // activity from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeTag = null;
    target.mPartTag = null;
    target.mCountTv = null;
    target.mExtraEditText = null;
    target.mScrollView = null;
  }
}
