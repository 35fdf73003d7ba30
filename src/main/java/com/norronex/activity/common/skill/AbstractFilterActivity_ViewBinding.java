package com.norronex.activity.common.skill;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.aldemex.wyguide.R;

public class AbstractFilterActivity_ViewBinding implements Unbinder {
  private AbstractFilterActivity target;

  public AbstractFilterActivity_ViewBinding(AbstractFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbstractFilterActivity_ViewBinding(final AbstractFilterActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'rightBtn'", Button.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
  }

  @Override
  public void unbind() {
    AbstractFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.searchEt = null;
    target.rightBtn = null;
    target.confirmBtn = null;
  }
}
