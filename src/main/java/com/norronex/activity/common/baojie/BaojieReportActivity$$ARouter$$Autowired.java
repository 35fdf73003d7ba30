/*
 * Copies launch-intent extras into a BaojieReportActivity when ARouter injection runs. The
 * firstType and title fields use keys of the same name, while typeName and typeCode are read from
 * the "type_name" and "type_code" keys.
 */
package com.norronex.activity.common.baojie;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaojieReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a BaojieReportActivity; any other object fails this cast.
    BaojieReportActivity substitute = (BaojieReportActivity)target;
    substitute.firstType = substitute.getIntent().getStringExtra("firstType");
    substitute.typeName = substitute.getIntent().getStringExtra("type_name");
    substitute.typeCode = substitute.getIntent().getStringExtra("type_code");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
