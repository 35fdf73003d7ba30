/*
 * Binds the views of a ConversationActivity layout to the activity's fields and sends clicks on
 * the back area, call button and profile button to the activity's single onViewClicked method. The
 * constructor looks up each required view inside the source view and casts it to its expected
 * widget type. It keeps the three clickable views in its own fields so unbind can later remove
 * their listeners. unbind clears every bound field and may run only once, because a second call
 * throws IllegalStateException.
 */
package com.norronex.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class ConversationActivity_ViewBinding implements Unbinder {
    private ConversationActivity target;

    private View rvBackView;
    private View btnCallView;
    private View btnProfileView;

    /**
     * Uses the window's decor view as the search root, so the lookups cover the whole activity
     * window.
     */
    public ConversationActivity_ViewBinding(ConversationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConversationActivity_ViewBinding(final ConversationActivity target, View source) {
        this.target = target;
        // The description string goes into the exception ButterKnife throws when the id is not
        // found, naming both the field and the click method that needed it.
        View view = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.rv_back,
                "field 'rv_back' and method 'onViewClicked'");
        target.rv_back = Utils.castView(view, com.aldemex.wyguide.R.id.rv_back, "field 'rv_back'",
                RelativeLayout.class);
        rvBackView = view;
        // The clicked view is passed through, so this one activity method serves all three
        // clickable views. The debouncing listener drops a click that arrives before the previous
        // one has been reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Unlike the other ids, this one is resolved through the imported io.rong.imkit.R class
        // rather than the fully qualified app R class.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.tv_sub_title,
                "field 'tvSubTitle'", TextView.class);
        view = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.btn_call,
                "field 'btnCall' and method 'onViewClicked'");
        target.btnCall = Utils.castView(view, com.aldemex.wyguide.R.id.btn_call, "field 'btnCall'", ImageView.class);
        btnCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.aldemex.wyguide.R.id.btn_profile,
                "field 'btnProfile' and method 'onViewClicked'");
        target.btnProfile = Utils.castView(view, com.aldemex.wyguide.R.id.btn_profile, "field 'btnProfile'",
                ImageView.class);
        btnProfileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvVipTag = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.tv_vip_tag, "field 'tvVipTag'",
                TextView.class);
        target.dis = Utils.findRequiredViewAsType(source, com.aldemex.wyguide.R.id.dis, "field 'dis'", ImageView.class);
    }

    @Override
    public void unbind() {
        ConversationActivity target = this.target;
        // The target is cleared before the fields, so a second unbind finds null here and fails
        // fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rv_back = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.btnCall = null;
        target.btnProfile = null;
        target.tvVipTag = null;
        target.dis = null;
        // Listeners are removed through the stored views because the target's fields were already
        // set to null above.
        rvBackView.setOnClickListener(null);
        rvBackView = null;
        btnCallView.setOnClickListener(null);
        btnCallView = null;
        btnProfileView.setOnClickListener(null);
        btnProfileView = null;
    }
}
