/*
 * Copies the launch intent's extras into a BannerActivity's fields when inject is given that
 * activity. It also fetches a SerializationService, but every field here is read with the intent's
 * own typed getters.
 */
package com.norronex.activity.common.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norronex.retrofit.result.HistoryBannerResult;

public class BannerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BannerActivity substitute = (BannerActivity)target;
    substitute.historyBannerResult = (com.norronex.retrofit.result.HistoryBannerResult) substitute.getIntent().getSerializableExtra(BannerActivity.LOAD_BANNER_FOOTER_INFO);
    // The boolean and int reads pass the field's current value as the default, so a missing extra
    // keeps that value. A missing string extra becomes null.
    substitute.titleVisible = substitute.getIntent().getBooleanExtra("titleVisible", substitute.titleVisible);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.mUrl = substitute.getIntent().getStringExtra("url");
    substitute.mId = substitute.getIntent().getIntExtra("id", substitute.mId);

  }
}
