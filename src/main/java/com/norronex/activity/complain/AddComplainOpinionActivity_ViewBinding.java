/*
 * A ButterKnife-style binder: it looks up each bound view of AddComplainOpinionActivity by id and
 * assigns it to the matching field, and on unbind it clears those fields. tv_title is looked up
 * through the imported io.rong.imkit R class, and the rest through com.aldemex.wyguide.R.
 */
package com.norronex.activity.complain;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.ClearableEditText;
import com.norronex.commonview.Textarea;

import io.rong.imkit.R;

public class AddComplainOpinionActivity_ViewBinding implements Unbinder {
  private AddComplainOpinionActivity target;

  public AddComplainOpinionActivity_ViewBinding(AddComplainOpinionActivity target) {
    // With no root view given, the window's decor view is used, so every id is searched for across
    // the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AddComplainOpinionActivity_ViewBinding(AddComplainOpinionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name goes into that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.et_search, "field 'etSearch'", ClearableEditText.class);
    target.btnRight = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.btn_right, "field 'btnRight'", Button.class);
    target.etOpinion = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.etOpinion, "field 'etOpinion'", Textarea.class);
    target.etCustomer = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.etCustomer, "field 'etCustomer'", Textarea.class);
  }

  @Override
  public void unbind() {
    AddComplainOpinionActivity target = this.target;
    // Bindings can be cleared once only; a second unbind throws, because target is set to null on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etSearch = null;
    target.btnRight = null;
    target.etOpinion = null;
    target.etCustomer = null;
  }
}
