/*
 * Binds the views of one certificate-verification list row to the fields of
 * VerifyCertificateAdapter.ViewHolder, and clears them again. The constructor looks up each
 * required view by id under the given row view and assigns it to the holder. unbind() reverses
 * this once.
 */
package com.norronex.activity.common.skill.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class VerifyCertificateAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VerifyCertificateAdapter.ViewHolder target;

    /**
     * Each lookup is required, so the row layout must contain every one of these ids with a
     * matching view type, or construction fails for that row.
     */
    public VerifyCertificateAdapter$ViewHolder_ViewBinding(VerifyCertificateAdapter.ViewHolder target, View source) {
        this.target = target;

        target.previewIv = Utils.findRequiredViewAsType(source, R.id.previewIv, "field 'previewIv'", ImageView.class);
        target.roleTv = Utils.findRequiredViewAsType(source, R.id.roleTv, "field 'roleTv'", TextView.class);
        target.uploadTv = Utils.findRequiredViewAsType(source, R.id.uploadTv, "field 'uploadTv'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
        target.certificateTv = Utils.findRequiredViewAsType(source, R.id.certificateTv, "field 'certificateTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
        target.operationViewStub = Utils.findRequiredViewAsType(source, R.id.operationViewStub, "field 'operationViewStub'", ViewStub.class);
        target.timeLineLayout = Utils.findRequiredViewAsType(source, R.id.timeLineLayout, "field 'timeLineLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VerifyCertificateAdapter.ViewHolder target = this.target;
        // A second unbind() call finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.previewIv = null;
        target.roleTv = null;
        target.uploadTv = null;
        target.statusTv = null;
        target.certificateTv = null;
        target.timeTv = null;
        target.operationViewStub = null;
        target.timeLineLayout = null;
    }
}
