/*
 * Assigns the five view fields of InputSmsCodeWhenACActivity from the layout by id and clears them
 * again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument one searches any given root view. unbind nulls the fields and works only once.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kenny.separatededittext.SeparatedEditText;
import com.aldemex.wyguide.R;

public class InputSmsCodeWhenACActivity_ViewBinding implements Unbinder {
    private InputSmsCodeWhenACActivity target;

    public InputSmsCodeWhenACActivity_ViewBinding(InputSmsCodeWhenACActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InputSmsCodeWhenACActivity_ViewBinding(InputSmsCodeWhenACActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong class, and the quoted
        // field name appears in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nowPhoneTv = Utils.findRequiredViewAsType(source, R.id.nowPhoneTv, "field 'nowPhoneTv'", TextView.class);
        target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", SeparatedEditText.class);
        target.smsCodeBtn = Utils.findRequiredViewAsType(source, R.id.smsCodeBtn, "field 'smsCodeBtn'", TextView.class);
        target.errorTips = Utils.findRequiredViewAsType(source, R.id.error_tips, "field 'errorTips'", TextView.class);
    }

    @Override
    public void unbind() {
        InputSmsCodeWhenACActivity target = this.target;
        // target is cleared before the fields, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.nowPhoneTv = null;
        target.codeEt = null;
        target.smsCodeBtn = null;
        target.errorTips = null;
    }
}
