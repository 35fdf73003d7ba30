/*
 * Finds each view that CancelAccountSubmitActivity's @BindView fields need, assigns them, and
 * clears them again in unbind. The one-argument constructor binds against the activity window's
 * decor view, so it needs the content view to be set first. findRequiredViewAsType throws if an id
 * is missing or has the wrong view type. After unbind clears target, a second unbind throws.
 */
package com.norronex.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class CancelAccountSubmitActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; setting it to null is how a repeated unbind is detected.
     */
    private CancelAccountSubmitActivity target;

    public CancelAccountSubmitActivity_ViewBinding(CancelAccountSubmitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CancelAccountSubmitActivity_ViewBinding(CancelAccountSubmitActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.startBtn = Utils.findRequiredViewAsType(source, R.id.startBtn, "field 'startBtn'", Button.class);
        // recycler_view comes from cn.shuto.aldemex.aurora.R, matching the activity's @BindView. The
        // other ids come from com.aldemex.wyguide.R.
        target.mListView = Utils.findRequiredViewAsType(source, cn.shuto.aldemex.aurora.R.id.recycler_view, "field 'mListView'", RecyclerView.class);
        target.textarea = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'textarea'", EditText.class);
        target.numTips = Utils.findRequiredViewAsType(source, R.id.content_tips, "field 'numTips'", TextView.class);
    }

    @Override
    public void unbind() {
        CancelAccountSubmitActivity target = this.target;
        // Guards against unbinding twice, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the activity's fields from pointing at views after
        // unbinding.
        target.toolbar = null;
        target.startBtn = null;
        target.mListView = null;
        target.textarea = null;
        target.numTips = null;
    }
}
