/*
 * Generated ARouter injector that copies launch-intent extras into the matching fields of
 * ErShouFangActivity when ARouter's inject is called on it.
 */
package com.mitetra.mkllovehome.activitys;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ErShouFangActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ErShouFangActivity substitute = (ErShouFangActivity)target;
    // The field's current value is the fallback, so an absent extra leaves estateId unchanged.
    substitute.estateId = substitute.getIntent().getLongExtra("estateId", substitute.estateId);
    // getStringExtra returns null for an absent extra, so these two fields are overwritten with
    // null in that case.
    substitute.estateName = substitute.getIntent().getStringExtra("estateName");
    substitute.comeFrom = substitute.getIntent().getStringExtra("comeFrom");
  }
}
