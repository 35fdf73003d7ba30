package com.norronex.activity.keeper.delivery;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route's "id" extra into recordId; an absent extra keeps the field's value.
 */
public class DeliveryMainActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    DeliveryMainActivity substitute = (DeliveryMainActivity)target;
    substitute.recordId = substitute.getIntent().getIntExtra("id", substitute.recordId);
  }
}
