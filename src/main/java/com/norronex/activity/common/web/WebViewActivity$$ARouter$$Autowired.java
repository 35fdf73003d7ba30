/*
 * Fills WebViewActivity fields from the extras of its launching intent.
 */
package com.norronex.activity.common.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a WebViewActivity, otherwise the cast throws ClassCastException.
    WebViewActivity substitute = (WebViewActivity)target;
    // Boolean extras fall back to the field's current value, so a missing IS_TASK or titleVisible
    // keeps its initializer. String extras such as EXIT_TIPS, title and url become null when
    // absent.
    substitute.isTask = substitute.getIntent().getBooleanExtra("IS_TASK", substitute.isTask);
    substitute.exitTips = substitute.getIntent().getStringExtra("EXIT_TIPS");
    substitute.titleVisible = substitute.getIntent().getBooleanExtra("titleVisible", substitute.titleVisible);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.mUrl = substitute.getIntent().getStringExtra("url");
  }
}
