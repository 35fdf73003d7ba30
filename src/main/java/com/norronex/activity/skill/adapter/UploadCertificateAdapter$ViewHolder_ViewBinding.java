/*
 * Fills each view field of an UploadCertificateAdapter.ViewHolder from its inflated row, and
 * clears them again. Each lookup goes through ButterKnife's Utils, which throws an
 * IllegalStateException naming the field if the id is missing or the view has the wrong type.
 * unbind nulls the stored target before clearing the fields, so a holder can be unbound only once.
 */
package com.norronex.activity.skill.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class UploadCertificateAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; null here means the bindings were already cleared.
   */
  private UploadCertificateAdapter.ViewHolder target;

  @UiThread
  public UploadCertificateAdapter$ViewHolder_ViewBinding(UploadCertificateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text is used only to name the field in the failure message.
    target.previewIv = Utils.findRequiredViewAsType(source, R.id.previewIv, "field 'previewIv'", ImageView.class);
    target.roleTv = Utils.findRequiredViewAsType(source, R.id.roleTv, "field 'roleTv'", TextView.class);
    target.uploadTv = Utils.findRequiredViewAsType(source, R.id.uploadTv, "field 'uploadTv'", TextView.class);
    target.certificateTv = Utils.findRequiredViewAsType(source, R.id.certificateTv, "field 'certificateTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadCertificateAdapter.ViewHolder target = this.target;
    // Reached on a repeated unbind, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewIv = null;
    target.roleTv = null;
    target.uploadTv = null;
    target.certificateTv = null;
    target.statusTv = null;
    target.timeTv = null;
  }
}
