/*
 * Copies the launch intent extras into the target screen's annotated fields, using the extra names
 * declared on those fields.
 */
package com.norronex.activity.receipt;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReceiptSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReceiptSuccessActivity substitute = (ReceiptSuccessActivity)target;
    // For the boolean and the int, the field's current value is the default, so a missing extra
    // leaves the field unchanged.
    substitute.isFormPushLog = substitute.getIntent().getBooleanExtra("goback", substitute.isFormPushLog);
    substitute.paymentId = substitute.getIntent().getStringExtra("PAYMENT_ID");
    substitute.typeEnum = substitute.getIntent().getIntExtra("SELECTED_RECEIPT_TYPE", substitute.typeEnum);
  }
}
