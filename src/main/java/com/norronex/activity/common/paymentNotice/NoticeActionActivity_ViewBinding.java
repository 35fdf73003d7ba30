/*
 * Connects NoticeActionActivity to its layout. The constructor looks up each required view by id,
 * assigns it to the matching field of the target, and routes clicks on the three menu views to
 * onViewClicked. unbind undoes all of this, clearing the fields and detaching the listeners, and
 * may be called once.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class NoticeActionActivity_ViewBinding implements Unbinder {
    private NoticeActionActivity target;

    /**
     * Held only so that unbind can detach the click listeners.
     */
    private View typeMenuView;
    private View wayMenuView;
    private View reasonMenuView;

    public NoticeActionActivity_ViewBinding(NoticeActionActivity target) {
        // Uses the window's decor view as the root, so the ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public NoticeActionActivity_ViewBinding(final NoticeActionActivity target, View source) {
        this.target = target;

        View view;
        // If the id is absent from the layout, the lookup fails with an error quoting this
        // description of the field and method.
        view = Utils.findRequiredView(source, R.id.typeMenu, "field 'typeMenu' and method 'onViewClicked'");
        target.typeMenu = Utils.castView(view, R.id.typeMenu, "field 'typeMenu'", BlockMenuItem.class);
        typeMenuView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wayMenu, "field 'wayMenu' and method 'onViewClicked'");
        target.wayMenu = Utils.castView(view, R.id.wayMenu, "field 'wayMenu'", BlockMenuItem.class);
        wayMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.photoTipsMenu = Utils.findRequiredViewAsType(source, R.id.photoTipsMenu, "field 'photoTipsMenu'", BlockMenuItem.class);
        target.addPicLayout = Utils.findRequiredViewAsType(source, R.id.addPic_layout, "field 'addPicLayout'", AddPicLayout.class);
        view = Utils.findRequiredView(source, R.id.reasonMenu, "field 'reasonMenu' and method 'onViewClicked'");
        target.reasonMenu = Utils.castView(view, R.id.reasonMenu, "field 'reasonMenu'", BlockMenuItem.class);
        reasonMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etDetailDesc = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'etDetailDesc'", Textarea.class);
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightBtn'", Button.class);
    }

    @Override
    public void unbind() {
        NoticeActionActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.typeMenu = null;
        target.wayMenu = null;
        target.photoTipsMenu = null;
        target.addPicLayout = null;
        target.reasonMenu = null;
        target.etDetailDesc = null;
        target.rightBtn = null;

        // Removing the listeners stops the views from calling back into the activity after
        // unbinding.
        typeMenuView.setOnClickListener(null);
        typeMenuView = null;
        wayMenuView.setOnClickListener(null);
        wayMenuView = null;
        reasonMenuView.setOnClickListener(null);
        reasonMenuView = null;
    }
}
