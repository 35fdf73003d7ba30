/*
 * Wires TestActivity's button field to the view with id jsbridge_test_btn and clears it again on
 * unbind. The constructor does the lookup, so it must run after the activity's layout is set.
 * unbind may run only once.
 */
package com.norronex.activity.preview;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.wyguide.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.mJsBridgeTest = Utils.findRequiredViewAsType(source, R.id.jsbridge_test_btn, "field 'mJsBridgeTest'", Button.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJsBridgeTest = null;
  }
}
