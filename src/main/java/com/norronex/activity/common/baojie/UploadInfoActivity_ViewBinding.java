/*
 * Fills UploadInfoActivity's annotated view fields from a root view and sends clicks on the rank
 * and task-type menus to onViewClicked; unbind undoes both. Each lookup is required, so a missing
 * id makes construction fail.
 */
package com.norronex.activity.common.baojie;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class UploadInfoActivity_ViewBinding implements Unbinder {
    private UploadInfoActivity target;

    /**
     * Kept so unbind can detach the listeners from the two clickable views after the target's
     * fields are nulled.
     */
    private View view7f0a09f9;
    private View view7f0a0dcb;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    public UploadInfoActivity_ViewBinding(UploadInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UploadInfoActivity_ViewBinding(final UploadInfoActivity target, View source) {
        this.target = target;

        View view;
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightBtn'", Button.class);
        view = Utils.findRequiredView(source, R.id.rankMenu, "field 'rankMenu' and method 'onViewClicked'");
        target.rankMenu = Utils.castView(view, R.id.rankMenu, "field 'rankMenu'", BlockMenuItem.class);
        view7f0a09f9 = view;
        // The debouncing listener collapses rapid repeated clicks into one call. Both menus share
        // one handler, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.addPicLayout = Utils.findRequiredViewAsType(source, R.id.addPic_layout, "field 'addPicLayout'", AddPicLayout.class);
        target.backUpStar = Utils.findRequiredViewAsType(source, R.id.backUpStar, "field 'backUpStar'", TextView.class);
        target.textarea = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'textarea'", Textarea.class);
        view = Utils.findRequiredView(source, R.id.taskTypeMenu, "field 'taskTypeMenu' and method 'onViewClicked'");
        target.taskTypeMenu = Utils.castView(view, R.id.taskTypeMenu, "field 'taskTypeMenu'", BlockMenuItem.class);
        view7f0a0dcb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.taskTypeTv = Utils.findRequiredViewAsType(source, R.id.taskTypeTv, "field 'taskTypeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        UploadInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rightBtn = null;
        target.rankMenu = null;
        target.addPicLayout = null;
        target.backUpStar = null;
        target.textarea = null;
        target.taskTypeMenu = null;
        target.taskTypeTv = null;

        view7f0a09f9.setOnClickListener(null);
        view7f0a09f9 = null;
        view7f0a0dcb.setOnClickListener(null);
        view7f0a0dcb = null;
    }
}
