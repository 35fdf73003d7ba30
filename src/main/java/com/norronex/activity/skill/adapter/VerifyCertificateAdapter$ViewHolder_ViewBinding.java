/*
 * Binds the eight view fields of a VerifyCertificateAdapter.ViewHolder to the views with matching
 * ids inside one item view, and clears them again. The constructor looks up each view under the
 * source view and stores it on the holder. unbind nulls those fields and drops its own reference
 * to the holder, so the binding can be undone only once.
 */
package com.norronex.activity.skill.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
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

  @UiThread
  public VerifyCertificateAdapter$ViewHolder_ViewBinding(VerifyCertificateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing under source or the view has a different
    // class; the quoted field name is used in that error message.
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
  @CallSuper
  public void unbind() {
    VerifyCertificateAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // holder once this call starts.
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
