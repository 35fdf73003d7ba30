/*
 * Wires StepCountOrgaFragment's emptyDataTips to the empty_data_tips view found in the given root
 * view and clears that field again on unbind.
 */
package com.norronex.activity.stepcount;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class StepCountOrgaFragment_ViewBinding implements Unbinder {
  private StepCountOrgaFragment target;

  public StepCountOrgaFragment_ViewBinding(StepCountOrgaFragment target, View source) {
    this.target = target;

    target.emptyDataTips = Utils.findRequiredViewAsType(source, R.id.empty_data_tips, "field 'emptyDataTips'", TextView.class);
  }

  @Override
  public void unbind() {
    StepCountOrgaFragment target = this.target;
    // A second unbind call fails, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyDataTips = null;
  }
}
