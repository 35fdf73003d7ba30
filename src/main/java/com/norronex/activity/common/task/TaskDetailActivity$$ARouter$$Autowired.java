/*
 * Fills fields of a TaskDetailActivity from its launch intent: taskNo from the "taskNo" string
 * extra, and both isFromGrid and comeFromTaskList from the "grid" boolean extra.
 */
package com.norronex.activity.common.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskDetailActivity substitute = (TaskDetailActivity)target;
    substitute.taskNo = substitute.getIntent().getStringExtra("taskNo");
    // When the "grid" extra is absent, each boolean keeps the value it already had.
    substitute.isFromGrid = substitute.getIntent().getBooleanExtra("grid", substitute.isFromGrid);
    substitute.comeFromTaskList = substitute.getIntent().getBooleanExtra("grid", substitute.comeFromTaskList);
  }
}
