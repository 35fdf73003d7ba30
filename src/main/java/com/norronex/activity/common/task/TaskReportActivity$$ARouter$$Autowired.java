/*
 * Copies a TaskReportActivity's launch extras into its fields when ARouter's autowiring calls
 * inject with the activity. String fields become null when their extra is absent, and the two int
 * fields keep their current values.
 */
package com.norronex.activity.common.task;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TaskReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TaskReportActivity substitute = (TaskReportActivity)target;
    substitute.firstType = substitute.getIntent().getStringExtra("firstType");
    substitute.projectCode = substitute.getIntent().getStringExtra("project_code");
    // Passing the field itself as the default means a missing extra leaves the initializer value
    // in place; for example, mType stays 0.
    substitute.project_log_id = substitute.getIntent().getIntExtra("project_log_id", substitute.project_log_id);
    substitute.mType = substitute.getIntent().getIntExtra("task_type", substitute.mType);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.projectName = substitute.getIntent().getStringExtra("project_name");
  }
}
