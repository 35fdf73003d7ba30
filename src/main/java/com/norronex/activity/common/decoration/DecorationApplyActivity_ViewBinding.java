/*
 * Connects DecorationApplyActivity's annotated fields to views found by id under a root view, and
 * forwards text changes of the content box to the activity's onTextChanged. Every lookup is
 * required, so the layout must already be set and each id must exist. unbind() then clears all
 * fields and removes the watcher, and it may run only once.
 */
package com.norronex.activity.common.decoration;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.wyguide.R;

public class DecorationApplyActivity_ViewBinding implements Unbinder {
    private DecorationApplyActivity target;

    /**
     * The content view and its watcher are kept so unbind() can remove the same watcher from the
     * same view.
     */
    private View view7f0a031f;
    private TextWatcher view7f0a031fTextWatcher;

    public DecorationApplyActivity_ViewBinding(DecorationApplyActivity target) {
        // Uses the window's decor view as the search root, which covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public DecorationApplyActivity_ViewBinding(final DecorationApplyActivity target, View source) {
        this.target = target;

        View view;
        target.mDecorationTypeItem = Utils.findRequiredViewAsType(source, R.id.select_type_item, "field 'mDecorationTypeItem'", CommonMenuItem.class);
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.contact_phone_et, "field 'mPhoneEditText'", EditText.class);
        target.mContactEditText = Utils.findRequiredViewAsType(source, R.id.contact_et, "field 'mContactEditText'", EditText.class);
        target.mStartTimeItem = Utils.findRequiredViewAsType(source, R.id.select_start_item, "field 'mStartTimeItem'", CommonMenuItem.class);
        // Looked up once and then cast, because the same view serves both as the field and as the
        // watcher's host.
        view = Utils.findRequiredView(source, R.id.content_edit, "field 'mContentEditText' and method 'onTextChanged'");
        target.mContentEditText = Utils.castView(view, R.id.content_edit, "field 'mContentEditText'", EditText.class);
        view7f0a031f = view;
        view7f0a031fTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view7f0a031fTextWatcher);
        target.textCount = Utils.findRequiredViewAsType(source, R.id.tips, "field 'textCount'", TextView.class);
        target.mPhoneItem = Utils.findRequiredViewAsType(source, R.id.phone_item, "field 'mPhoneItem'", LinearLayout.class);
        target.mContactItem = Utils.findRequiredViewAsType(source, R.id.contact_item, "field 'mContactItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DecorationApplyActivity target = this.target;
        // A second unbind() fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDecorationTypeItem = null;
        target.mPhoneEditText = null;
        target.mContactEditText = null;
        target.mStartTimeItem = null;
        target.mContentEditText = null;
        target.textCount = null;
        target.mPhoneItem = null;
        target.mContactItem = null;

        ((TextView) view7f0a031f).removeTextChangedListener(view7f0a031fTextWatcher);
        view7f0a031fTextWatcher = null;
        view7f0a031f = null;
    }
}
