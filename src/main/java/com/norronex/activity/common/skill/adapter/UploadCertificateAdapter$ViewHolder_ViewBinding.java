/*
 * Finds each view of an upload certificate row by resource id and stores it in the holder's
 * fields. On unbind it sets those fields back to null so the holder no longer references the
 * views. Unbind is allowed once per instance.
 */
package com.norronex.activity.common.skill.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class UploadCertificateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadCertificateAdapter.ViewHolder target;

  public UploadCertificateAdapter$ViewHolder_ViewBinding(UploadCertificateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not of the requested class, makes the lookup throw with the
    // field name in its message.
    target.previewIv = Utils.findRequiredViewAsType(source, R.id.previewIv, "field 'previewIv'", ImageView.class);
    target.roleTv = Utils.findRequiredViewAsType(source, R.id.roleTv, "field 'roleTv'", TextView.class);
    target.uploadTv = Utils.findRequiredViewAsType(source, R.id.uploadTv, "field 'uploadTv'", TextView.class);
    target.certificateTv = Utils.findRequiredViewAsType(source, R.id.certificateTv, "field 'certificateTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    // The layout id why_not is bound to the field whyNot.
    target.whyNot = Utils.findRequiredViewAsType(source, R.id.why_not, "field 'whyNot'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadCertificateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewIv = null;
    target.roleTv = null;
    target.uploadTv = null;
    target.certificateTv = null;
    target.statusTv = null;
    target.timeTv = null;
    target.whyNot = null;
  }
}
