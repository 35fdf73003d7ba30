/*
 * Fills a BusinessInfoActivity's four routed fields from its launching Intent. Two Serializable
 * extras are cast to their model types and two String extras are copied, each read under a key
 * equal to the field's name.
 */
package com.norronex.activity.keeper.businessChance.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.retrofit.result.business.BusinessManagerInfo;

public class BusinessInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on every inject call, but none of the four extras
    // read below goes through it.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BusinessInfoActivity substitute = (BusinessInfoActivity)target;
    substitute.mTaskInfo = (BusinessManagerInfo) substitute.getIntent().getSerializableExtra("mTaskInfo");
    substitute.mBizTaskInfo = (BizTaskResponse.ResultBean) substitute.getIntent().getSerializableExtra("mBizTaskInfo");
    substitute.tab = substitute.getIntent().getStringExtra("tab");
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
