/*
 * Attaches the refund screen's textarea to its field, looking it up in the window's decor view
 * unless another root is given, and detaches it on unbind. Unbinding works once; a second call
 * throws because the target reference is already cleared.
 */
package com.norronex.activity.common.paymentNotice;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;

public class PaymentRefundSubmitActivity_ViewBinding implements Unbinder {
  private PaymentRefundSubmitActivity target;

  @UiThread
  public PaymentRefundSubmitActivity_ViewBinding(PaymentRefundSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentRefundSubmitActivity_ViewBinding(PaymentRefundSubmitActivity target,
      View source) {
    this.target = target;

    target.mTextarea = Utils.findRequiredViewAsType(source, R.id.et_detail_desc, "field 'mTextarea'", Textarea.class);
  }

  @Override
  public void unbind() {
    PaymentRefundSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextarea = null;
  }
}
