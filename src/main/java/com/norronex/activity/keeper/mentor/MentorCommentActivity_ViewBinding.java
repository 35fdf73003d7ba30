/*
 * Connects MentorCommentActivity's commentEt and submitBtn fields to views in the given layout and
 * sends submit-button clicks to onViewClicked. unbind reverses all of it and may run only once.
 */
package com.norronex.activity.keeper.mentor;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class MentorCommentActivity_ViewBinding implements Unbinder {
    private MentorCommentActivity target;

    private View submitBtnView;

    public MentorCommentActivity_ViewBinding(MentorCommentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MentorCommentActivity_ViewBinding(final MentorCommentActivity target, View source) {
        this.target = target;

        target.commentEt = Utils.findRequiredViewAsType(source, R.id.commentEt, "field 'commentEt'", Textarea.class);
        View view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
        target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
        submitBtnView = view;
        // The debouncing listener drops a click that comes right after another, which limits
        // double submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MentorCommentActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentEt = null;
        target.submitBtn = null;

        // Removing the listener as well as the field stops the view from calling back into the
        // activity.
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
    }
}
